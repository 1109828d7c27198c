/*
 * Sends the two values needed to build the payment form, "webURL" and "REQMSG", to the handler in
 * message 82 with status 0. A null or empty reply gives status 2 and neither value.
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
 * @Description: 银商支付获取需要form表单的URL地址
 */
public class ChinaPayNoticeTask extends BaseTask {

	public ChinaPayNoticeTask(LifeHandler handler, Context mContext) {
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
				// The reply's upper-case "WEBURL" key is stored under camel-case "webURL", so the
				// handler must read "webURL". "REQMSG" keeps its name.
				bundle.putString("webURL", resp.getString("WEBURL"));
				bundle.putString("REQMSG", resp.getString("REQMSG"));

			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 82;
			handler.sendMessage(message);
			// The listener is notified with a null result after the message is queued.
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
