/*
 * Parses the orderInfo object into CommunityMallOrderInfo and posts it under data with what 33. It
 * acts only while mContext reports a task running, clearing that flag before building the message,
 * so later finishes are ignored until the flag is set again.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.CommunityMallOrderInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class GetMallOrderInfoTask extends BaseTask {


	public GetMallOrderInfoTask(LifeHandler h, Context c) {
		super(h, c);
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
				
				JSONObject obj = JSON.parseObject(result.toString());
				String jsonResult = obj.getString("orderInfo");
				// A missing orderInfo key yields null data with status 0, so a receiver that
				// checks only status must still null-check the order.
				CommunityMallOrderInfo data = JSON.parseObject(jsonResult, CommunityMallOrderInfo.class);
				
				bundle.putParcelable("data", data);
			}
			message.setData(bundle);
			message.what = 33;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
