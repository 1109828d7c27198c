/*
 * Reports the result of deleting a favourited product as message 39. It carries status 0 with the
 * reply's "status" string under "data", or status 2 for a null or empty reply.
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
 * @Description: 删除收藏中的商品
 */
public class DelMyCollProductTask extends BaseTask {

	public DelMyCollProductTask(LifeHandler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	protected void onFinish(Object object) {
		// Only the first completion while the shared running flag is set posts a message, because
		// the flag is cleared immediately.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (object != null && !"".equals(object)) {
				bundle.putInt("status", 0);
				JSONObject resp = JSON.parseObject(object.toString());
				// The reply must parse as a JSON object, and an absent "status" key sends null
				// under "data" with status 0.
				String status = resp.getString("status");
				bundle.putString("data", status);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 39;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
