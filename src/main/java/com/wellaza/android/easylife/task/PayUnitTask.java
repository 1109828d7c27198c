/*
 * Relays a payment reply as message 125 while the context's running flag is set. It copies REQMSG
 * and webURL as strings under the same keys with status 0, or sets status 2 for a null or empty
 * reply. With the flag clear, nothing is sent and the listener is not called.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class PayUnitTask extends BaseTask {

	public PayUnitTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);

			Message msg = Message.obtain();
			Bundle b = new Bundle();
			if (null != result && !"".equals(result)) {
				b.putInt("status", 0);

				JSONObject data = JSON.parseObject(result.toString());
				// reqMSG
				b.putString("REQMSG", data.getString("REQMSG"));
				// webURL
				b.putString("webURL", data.getString("webURL"));
			} else {
				b.putInt("status", 2);
			}
			msg.setData(b);
			msg.what = 125;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
