/*
 * Reports the server reply to the handler as message 121. A reply that arrived gives status 0 plus
 * the reply's "status" field under "data". A null or empty reply gives status 2.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class AliNotifyTask extends BaseTask {

	public AliNotifyTask(LifeHandler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	protected void onFinish(Object object) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			// The empty check compares the raw object with "", so only a String that is exactly ""
			// counts as empty. Any other non-null object is parsed from its toString().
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
			message.what = 121;
			handler.sendMessage(message);
			// The listener is notified only after the message has been queued.
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
