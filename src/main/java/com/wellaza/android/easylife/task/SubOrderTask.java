/*
 * Forwards the result of an order submission to the LifeHandler as message what 10, copying
 * REQMSG, webURL and orderCode from the reply as plain strings. It runs only while the context's
 * task-running flag is set, clearing the flag first. A null or empty reply sends status 2 with
 * none of those keys.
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
 * 下单服务请求任务
 * 
 * 
 */
public class SubOrderTask extends BaseTask {

	public SubOrderTask(LifeHandler handler, Context context) {
		super(handler, context);

	}

	@Override
	protected void onFinish(Object response) {

		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			if (null != response && !"".equals(response)) {
				data.putInt("status", 0);
				JSONObject obja = JSON.parseObject(response.toString());
				data.putString("REQMSG", obja.getString("REQMSG"));
				data.putString("webURL", obja.getString("webURL"));
				data.putString("orderCode", obja.getString("orderCode"));
			} else {
				data.putInt("status", 2);
			}
			msg.setData(data);
			msg.what = 10; // 下单
			handler.sendMessage(msg);
			if (null != taskListener) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
