/*
 * Reports payment status as message 145, acting only while the context's running flag is set. Each
 * field read from the reply is copied as a string under the same key name: order status, consignee
 * details, amount, sharing and voucher details. vouchersTitle and vouchersContent pass through
 * shorter local names but keep their keys. A null or empty reply sends status 2; with the flag
 * already clear, nothing is sent.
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
 * 支付状态查询
 */
public class NelPayStatusTask extends BaseTask {

	public NelPayStatusTask(LifeHandler handler, Context context) {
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
				// getString gives null for an absent key, so missing fields reach the bundle as
				// null strings while status stays 0.
				String orderStatus = data.getString("orderStatus");
				String consigneeName = data.getString("consigneeName");
				String consigneePhone = data.getString("consigneePhone");
				String consigneeAddress = data.getString("consigneeAddress");
				String shareAdr = data.getString("shareAdr");
				// payAmount stays as text; it is not converted to a number here, so formatting is
				// left to the reader.
				String payAmount = data.getString("payAmount");

				String shareId = data.getString("shareId");
				String vouchersId = data.getString("vouchersId");
				String title = data.getString("vouchersTitle");
				String content = data.getString("vouchersContent");
				String vouchersPic = data.getString("vouchersPic");

				b.putString("vouchersId", vouchersId);
				b.putString("shareId", shareId);
				b.putString("shareAdr", shareAdr);

				b.putString("orderStatus", orderStatus);
				b.putString("consigneeName", consigneeName);
				b.putString("consigneePhone", consigneePhone);
				b.putString("consigneeAddress", consigneeAddress);
				b.putString("payAmount", payAmount);

				b.putString("vouchersTitle", title);
				b.putString("vouchersContent", content);
				b.putString("vouchersPic", vouchersPic);

			} else {
				b.putInt("status", 2);
			}
			msg.setData(b);
			msg.what = 145;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}

	}

}
