/*
 * Parses the psnUser object into PsnUserData and posts it with what 162, only while mContext's
 * running flag is set, clearing the flag first.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.PsnUserData;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class GetInfoTask extends BaseTask {

	public GetInfoTask(LifeHandler h, Context c) {
		super(h, c);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);

				JSONObject obj = JSON.parseObject(result.toString());

				String jsonResult = obj.getString("psnUser");	
				PsnUserData data = JSON.parseObject(jsonResult, PsnUserData.class);
				// Stored with putSerializable rather than putParcelable, so the receiver must read
				// it with getSerializable; a missing psnUser key stores null with status 0.
				bundle.putSerializable("data", data);
			}
			message.setData(bundle);
			message.what = 162;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
