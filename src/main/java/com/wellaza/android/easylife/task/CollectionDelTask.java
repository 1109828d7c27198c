/*
 * Posts the remove-from-favourites reply as message 14. It carries status 0 with the reply's
 * "status" string under "data", or status 2 when the reply was null or empty.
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
 * 
 * @Description: 取消收藏
 */
public class CollectionDelTask extends BaseTask {

	public CollectionDelTask(LifeHandler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	protected void onFinish(Object object) {

		// Only the first completion while the shared running flag is set posts a message, because
		// the flag is cleared at once.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (object != null && !"".equals(object)) {
				bundle.putInt("status", 0);
				JSONObject resp = JSON.parseObject(object.toString());
				// The reply must be a JSON object, and a missing "status" key sends null under
				// "data".
				String listString = resp.getString("status");
				bundle.putString("data", listString);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 14;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
