/*
 * Reads the account summary reply and posts its three values as raw strings under code 156. The
 * skipRunning value given to the constructor decides whether the shared running flag is used. When
 * true, the reply is always sent and the flag is left alone; when false, the task behaves like the
 * flag-checking tasks.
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
 * 我的账户概况：未读消息数 messAcount、可用红包数 vouchersCount、余额 balance（分），what 156
 */
public class GetPersonNewTast extends BaseTask {

	public GetPersonNewTast(LifeHandler handler, Context context, boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		// With skipRunning true, the flag is neither tested nor cleared, so any running state set
		// elsewhere is left as it is.
		if (skipRunning || mContext.isTaskRunning()) {
			if (!skipRunning) {
				mContext.setTaskRunning(false);
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				bundle.putString("messAcount", obj.getString("messAcount"));
				bundle.putString("vouchersCount", obj.getString("vouchersCount"));
				bundle.putString("balance", obj.getString("balance"));
			}
			message.setData(bundle);
			message.what = 156;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
