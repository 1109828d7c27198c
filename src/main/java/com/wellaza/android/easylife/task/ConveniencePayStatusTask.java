/*
 * Copies a bill-payment status reply field by field into message 145. On success it sends status 0
 * plus eleven string entries, from retCode and errorMsg through billAccount, each under the same
 * key it had in the reply. A null or empty reply gives status 2 only.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ConveniencePayStatusTask extends BaseTask {

	public ConveniencePayStatusTask(LifeHandler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	protected void onFinish(Object object) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (object != null && !"".equals(object)) {
				// Status 0 is set whatever the reply contains. Outcome fields such as retCode,
				// errorMsg and orderStatus are passed through unchanged for the handler to read.
				bundle.putInt("status", 0);
				JSONObject resp = JSON.parseObject(object.toString());
				// Each getString returns null for an absent key and putString stores that null, so
				// the handler sees null for a missing field rather than a default.
				String retCode = resp.getString("retCode");
				String errorMsg = resp.getString("errorMsg");
				String billTime = resp.getString("billTime");
				String payProject = resp.getString("payProject");
				String billFee = resp.getString("billFee");
				String payAmount = resp.getString("payAmount");
				String billAmount = resp.getString("billAmount");
				String cityName = resp.getString("cityName");
				String orderStatus = resp.getString("orderStatus");
				String payGate = resp.getString("payGate");
				String billAccount = resp.getString("billAccount");

				// The put order differs slightly from the read order, for example billFee is
				// stored after orderStatus. Bundle keys are independent, so the order has no
				// effect.
				bundle.putString("retCode", retCode);
				bundle.putString("errorMsg", errorMsg);
				bundle.putString("billTime", billTime);
				bundle.putString("payProject", payProject);
				bundle.putString("payAmount", payAmount);
				bundle.putString("billAmount", billAmount);
				bundle.putString("cityName", cityName);
				bundle.putString("orderStatus", orderStatus);
				bundle.putString("billFee", billFee);
				bundle.putString("payGate", payGate);
				bundle.putString("billAccount", billAccount);

			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 145;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
