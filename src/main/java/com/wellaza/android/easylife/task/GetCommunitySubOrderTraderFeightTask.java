/*
 * Relays the list field of a response to the handler as raw JSON text under data, with what 94.
 * Delivery happens only while mContext's running flag is set, and the flag is cleared first;
 * otherwise the result is dropped and the listener is not called.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class GetCommunitySubOrderTraderFeightTask extends BaseTask {


	public GetCommunitySubOrderTraderFeightTask(LifeHandler h, Context c) {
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
				String jsonResult = obj.getString("list");
				// The list is left unparsed, so the receiver does its own parsing; a missing key
				// stores null with status 0.
				bundle.putString("data", jsonResult);
			}
			message.setData(bundle);
			message.what = 94;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
