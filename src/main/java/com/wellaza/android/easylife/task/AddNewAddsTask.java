/*
 * Turns the server reply for adding an entry into message 25 for the handler. A non-empty reply
 * gives status 0 and the reply's "status" string under "data". A null or empty reply gives status
 * 2 only.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class AddNewAddsTask extends BaseTask {

	public AddNewAddsTask(LifeHandler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	protected void onFinish(Object object) {
		// Only the first completion while the shared running flag is set posts anything. Clearing
		// the flag at once makes any later call for the same run do nothing.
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
			message.what = 25;
			handler.sendMessage(message);
			// The listener always gets null as its result, so the outcome reaches callers only
			// through the message.
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
