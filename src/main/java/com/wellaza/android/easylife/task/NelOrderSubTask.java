/*
 * Passes the order submit reply on as message 134 with status 0, copying errorMsg and orderIds as
 * plain strings. A null or empty reply gives status 2 instead. The running flag is cleared without
 * checking it first.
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
 * 结算下单
 */
public class NelOrderSubTask extends BaseTask {

	public NelOrderSubTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		mContext.setTaskRunning(false);

		Message msg = Message.obtain();
		Bundle b = new Bundle();
		if (null != result && !"".equals(result)) {
			b.putInt("status", 0);
			JSONObject data = JSON.parseObject(result.toString());
			String errorMsgStr = data.getString("errorMsg");
			// orderIds is kept as the raw text from the reply; it is not split or parsed here.
			String orderIds = data.getString("orderIds");
			b.putString("errorMsg", errorMsgStr);
			b.putString("orderIds", orderIds);
		} else {
			b.putInt("status", 2);
		}
		msg.setData(b);
		msg.what = 134;
		handler.sendMessage(msg);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
