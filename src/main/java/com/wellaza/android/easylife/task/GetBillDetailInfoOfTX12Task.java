/*
 * Turns a bill-detail reply into a handler message with code 68. onFinish acts only while
 * mContext's running flag is set, and clears it first. It sends status 0 with the parsed object,
 * or status 2 when the reply is empty or yields no object, then notifies the listener.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.BillDetailInfoOfTX12;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * TX12 账单详情：回复 "billInfo" 映射为 BillDetailInfoOfTX12，放在 "data"，what 68
 */
public class GetBillDetailInfoOfTX12Task extends BaseTask {

	public GetBillDetailInfoOfTX12Task(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			BillDetailInfoOfTX12 info = null;
			// The reply is parsed twice: first as a JSON object to pull billInfo out as a string,
			// then that string into BillDetailInfoOfTX12. A missing billInfo leaves info null,
			// which leads to status 2.
			if (result != null && !"".equals(result)) {
				info = JSON.parseObject(JSON.parseObject(result.toString()).getString("billInfo"),
						BillDetailInfoOfTX12.class);
			}
			if (info == null) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				bundle.putParcelable("data", info);
			}
			message.setData(bundle);
			message.what = 68;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
