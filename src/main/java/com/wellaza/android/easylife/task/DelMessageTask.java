/*
 * Reports the delete-message reply as message 73. It carries status 0 with the reply's "count"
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

/**
 * @Description: 删除自播消息
 */
public class DelMessageTask extends BaseTask {

	public DelMessageTask(LifeHandler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	protected void onFinish(Object object) {
		// Only the first completion while the shared running flag is set is reported, because the
		// flag is cleared immediately.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (object != null && !"".equals(object)) {
				bundle.putInt("status", 0);
				JSONObject resp = JSON.parseObject(object.toString());
				// The "count" field is forwarded as text under "data" and is not parsed as a
				// number, and a missing key sends null.
				String count = resp.getString("count");
				bundle.putString("data", count);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 73;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
