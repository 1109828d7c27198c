/*
 * Posts the add-to-favourites reply as message 13. It carries status 0 with the reply's "status"
 * string under "data", or status 2 when nothing usable came back.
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
 * @Description: 收藏
 */
public class CollectionAddTask extends BaseTask {

	public CollectionAddTask(LifeHandler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	protected void onFinish(Object object) {

		// Only the first completion while the shared flag is set is reported. Clearing it right
		// away turns later calls into no-ops.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (object != null && !"".equals(object)) {
				bundle.putInt("status", 0);
				JSONObject resp = JSON.parseObject(object.toString());
				// The "status" value is copied as a string, and an absent key sends null under
				// "data".
				String listString = resp.getString("status");
				bundle.putString("data", listString);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 13;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
