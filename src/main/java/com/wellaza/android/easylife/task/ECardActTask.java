/*
 * Posts the e-card action reply as message 118. It carries status 0 with the reply's "status"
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

public class ECardActTask extends BaseTask {

	public ECardActTask(LifeHandler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	protected void onFinish(Object object) {
		// This check-then-clear lets only one completion per run reach the handler.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (object != null && !"".equals(object)) {
				bundle.putInt("status", 0);
				JSONObject resp = JSON.parseObject(object.toString());
				String status = resp.getString("status");
				bundle.putString("data", status);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 118;
			handler.sendMessage(message);
			// The listener receives a null result, so the outcome is available only through the
			// message.
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
