/*
 * Handles the reply to an IC-card payment order. While the context's task-running flag is set, it
 * clears the flag, copies REQMSG, orderId, webURL and errorMsg into an OrderForICCardInfo and
 * posts it under "data" as message what 152.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.OrderForICCardInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * IC卡缴费下单任务
 * 
 */
public class SubOrderForICCardPayTask extends BaseTask {

	public SubOrderForICCardPayTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object response) {

		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			// Status 0 means only that a reply arrived. Any server error comes back in errorMsg
			// inside the parcel, and fields absent from the reply are left null there.
			if (null != response && !"".equals(response)) {
				data.putInt("status", 0);
				JSONObject obja = JSON.parseObject(response.toString());
				OrderForICCardInfo info = new OrderForICCardInfo();

				info.setREQMSG(obja.getString("REQMSG"));
				info.setOrderId(obja.getString("orderId"));
				info.setWebURL(obja.getString("webURL"));
				info.setErrorMsg(obja.getString("errorMsg"));

				data.putParcelable("data", info);
			} else {
				data.putInt("status", 2);
			}
			msg.setData(data);
			msg.what = 152; // IC卡缴费下单
			handler.sendMessage(msg);
			if (null != taskListener) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
