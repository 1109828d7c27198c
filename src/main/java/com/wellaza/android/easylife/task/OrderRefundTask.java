/*
 * Relays the order refund reply as message 41, acting only while the context's running flag is
 * set. It clears the flag and puts status 0 with the reply's status string under data, or status 2
 * for a null or empty reply. It then sends the message and calls the listener.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * <p>
 * 我的订单详情退款的请求调用
 * 
 */
public class OrderRefundTask extends BaseTask {

	public OrderRefundTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);

			Message msg = Message.obtain();
			Bundle b = new Bundle();
			// An empty string counts as no reply, the same as null, and yields status 2.
			if (null != result && !"".equals(result)) {
				b.putInt("status", 0);
				String str = JSON.parseObject(result.toString()).getString(
						"status");
				b.putString("data", str);
			} else {
				b.putInt("status", 2);
			}
			msg.setData(b);
			msg.what = 41;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}

	}

}
