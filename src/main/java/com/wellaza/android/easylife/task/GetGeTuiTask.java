/*
 * Posts the status field of the response to the handler with what 129, only while mContext's
 * running flag is set, clearing the flag before sending.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class GetGeTuiTask extends BaseTask {

	
	public GetGeTuiTask(LifeHandler h, Context c){
		super(h, c);
	}
	
	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			// The status key holds an int 2 for an empty result, but the server's string otherwise
			// (null if the key is absent), so a receiver must read it by the type that matches the
			// case.
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				// No int status 0 is written on this path.
				JSONObject obj = JSON.parseObject(result.toString());
				String msgStatus = obj.getString("status");
				bundle.putString("status", msgStatus);
			}
			message.setData(bundle);
			message.what = 129;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
