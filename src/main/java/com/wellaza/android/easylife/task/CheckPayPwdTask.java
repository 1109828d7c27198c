/*
 * Passes the pay-password check reply on as message 52. On success it sends status 0 plus the
 * reply's "count" and "discountAmount" strings under the same key names. A null or empty reply
 * gives status 2 and neither key.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class CheckPayPwdTask extends BaseTask {

	public CheckPayPwdTask(LifeHandler handler, Context mContext) {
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
				// Both values stay strings as they were in the reply, so any numeric use needs
				// parsing by the handler. An absent key is stored as null.
				String count = resp.getString("count");
				String discountAmount = resp.getString("discountAmount");
				bundle.putString("count", count);
				bundle.putString("discountAmount", discountAmount);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			// Message 52 is sent whether or not the reply held either field.
			message.setData(bundle);
			message.what = 52;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
