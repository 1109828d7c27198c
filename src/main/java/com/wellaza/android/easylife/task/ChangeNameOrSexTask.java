/*
 * Forwards the reply to a name or sex change as message 103. That carries status 0 and the reply's
 * "status" field under "data", or status 2 when the reply was null or empty.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ChangeNameOrSexTask extends BaseTask {

	public ChangeNameOrSexTask(LifeHandler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	protected void onFinish(Object object) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			// Message.obtain hands out a pooled Message. It is filled and sent once here and is
			// not touched after sendMessage.
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (object != null && !"".equals(object)) {
				bundle.putInt("status", 0);
				// The reply must parse as a JSON object. A missing "status" key puts null under
				// "data" while status stays 0.
				JSONObject resp = JSON.parseObject(object.toString());
				String status = resp.getString("status");
				bundle.putString("data", status);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 103;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
