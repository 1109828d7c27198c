/*
 * Acts once per started request: only while mContext's running flag is set does onFinish clear it,
 * build the bundle, post message 57 and notify the listener. An empty or null reply sends status 2
 * with no data.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.PaymentListItem;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细：回复 "paymentList" 数组映射为 PaymentListItem 列表，放在 "data"，what 57
 */
public class GetPaymentListTask extends BaseTask {

	public GetPaymentListTask(LifeHandler handler, Context context) {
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
				// For example, a reply with a two-element paymentList yields two PaymentListItem
				// entries. A reply of {} yields an empty ArrayList, still with status 0.
				List<PaymentListItem> list = JSON.parseArray(JSON.parseObject(result.toString()).getString("paymentList"), PaymentListItem.class);
				ArrayList<PaymentListItem> array = new ArrayList<PaymentListItem>();
				if (list != null) {
					array.addAll(list);
				}
				bundle.putParcelableArrayList("data", array);
			}
			message.setData(bundle);
			message.what = 57;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
