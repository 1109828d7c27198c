/*
 * Posts the QR-code check reply as message 87. It carries status 0 with the reply's "msg" text
 * under "data", or status 2 when the reply was null or empty.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class CheckQRCodeTask extends BaseTask {

	public CheckQRCodeTask(LifeHandler handler, Context mContext) {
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
				// The value forwarded is the reply's "msg" field, despite the local variable name,
				// and it lands under "data".
				String status = resp.getString("msg");
				bundle.putString("data", status);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 87;
			handler.sendMessage(message);
			// The listener hears about completion only after the handler's message has been
			// queued.
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
