/*
 * Posts the result of cancelling a mall order as message 34. The only failure it signals is an int
 * status 2, sent when no reply text came back.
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
 * 取消商城订单
 */
public class CancelMallOrderTask extends BaseTask {

	public CancelMallOrderTask(LifeHandler handler, Context mContext) {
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
				// This uses the same "status" key as the int 0 above, and a Bundle keeps one value
				// per key. On success, readers therefore find the server's status string there
				// rather than 0, while on failure they find the int 2.
				bundle.putString("status", status);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 34;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
