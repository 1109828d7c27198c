/*
 * Posts the status field of the response as a string under data, next to an int status of 0, with
 * what 92. It sends nothing unless mContext's running flag is set, and clears the flag before
 * sending.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 获取商家状态，打烊与非打烊状态
 *
 */
public class GetIsSelfTask extends BaseTask {


	public GetIsSelfTask(LifeHandler h, Context c) {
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
				
				//商家状态
				String jsonResult = obj.getString("status");
				
				
				// The value is the server's own text, or null if the key is absent; it is kept
				// apart from the int status key, which only says whether a response arrived.
				bundle.putString("data", jsonResult);
			}
			message.setData(bundle);
			message.what = 92;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
