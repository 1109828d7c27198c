/*
 * Posts the e-card binding reply as message 107. It carries status 0 with the reply's "status"
 * string under "data", or status 2 when the reply was null or empty.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ECardBindCardTask extends BaseTask {

	public ECardBindCardTask(LifeHandler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	protected void onFinish(Object object) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (object != null && !"".equals(object)) {
				bundle.putInt("status", 0);
				JSONObject resp = JSON.parseObject(object.toString());
				// The value forwarded is the reply's "status" field, whatever the local name
				// suggests, and it is stored as text under "data".
				String unBind = resp.getString("status");
				bundle.putString("data", unBind);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 107;
			handler.sendMessage(message);
			// The listener is notified after the message has been queued, with a null result.
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
