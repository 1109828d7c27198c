/*
 * Maps the whole user-info reply, not a nested key, into LoginData and posts it under code 64 with
 * status 0, or status 2 for an empty reply. It acts only while mContext's running flag is set, and
 * clears the flag first.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.LoginData;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 取用户信息：整个回复映射为 LoginData，放在 "data"，what 64
 */
public class GetPersonTask extends BaseTask {

	public GetPersonTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				// Parsed straight from the top-level JSON, so LoginData's fields must sit at the
				// top level of the reply.
				LoginData data = JSON.parseObject(result.toString(), LoginData.class);
				bundle.putParcelable("data", data);
			}
			message.setData(bundle);
			message.what = 64;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
