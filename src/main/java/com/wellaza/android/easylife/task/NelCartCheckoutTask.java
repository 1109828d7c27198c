/*
 * Turns the cart checkout reply into message 133. The order object becomes a
 * CommunityOrderPriceInfo under data, and the errorMsg text is passed through alongside it with
 * status 0. A null or empty reply yields only status 2. The running flag is cleared first and the
 * listener is told last.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.CommunityOrderPriceInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 购物车结算
 */
public class NelCartCheckoutTask extends BaseTask {

	public NelCartCheckoutTask(LifeHandler handler, Context context) {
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
			String orderStr = data.getString("order");
			String errorMsgStr = data.getString("errorMsg");

			CommunityOrderPriceInfo orderInfo = JSON.parseObject(orderStr,
					CommunityOrderPriceInfo.class);
			// Both keys are written even when the reply lacks those fields, so readers must expect
			// null values alongside status 0.
			b.putString("errorMsg", errorMsgStr);
			b.putParcelable("data", orderInfo);
		} else {
			b.putInt("status", 2);
		}
		msg.setData(b);
		msg.what = 133;
		handler.sendMessage(msg);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
