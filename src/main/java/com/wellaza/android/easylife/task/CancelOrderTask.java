/*
 * Posts an order-cancel reply as message 78. On success the "status" key ends up holding the
 * reply's status string. On a null or empty reply it holds the int 2.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class CancelOrderTask extends BaseTask {

	public CancelOrderTask(LifeHandler handler, Context mContext) {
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
				String status = resp.getString("status");
				// This replaces the int 0 written just before, so a handler reading "status" must
				// expect a String here and an int on failure.
				bundle.putString("status", status);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 78;
			handler.sendMessage(message);
			// The listener is called after the message is queued and receives a null result.
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
