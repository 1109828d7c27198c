/*
 * Parses the goodsInfo object of a response into a GoodsInfo and posts it under data with what 24.
 * The message and the listener call happen only while mContext reports a task running; the flag is
 * cleared before sending, so a repeated finish sends nothing until it is set again.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.GoodsInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class GetGoodInfoTask extends BaseTask {


	public GetGoodInfoTask(LifeHandler h, Context c) {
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
				String jsonResult = obj.getString("goodsInfo");
				// A missing goodsInfo key yields a null GoodsInfo stored with status 0, so status
				// alone does not prove data is present.
				GoodsInfo goodsInfo = JSON.parseObject(jsonResult, GoodsInfo.class);
				
				bundle.putParcelable("data", goodsInfo);
			}
			message.setData(bundle);
			message.what = 24;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
