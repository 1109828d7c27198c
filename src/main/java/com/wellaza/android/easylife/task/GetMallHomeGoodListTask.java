/*
 * Parses the goodsList field of the response into GoodsListItem parcelables and posts them under
 * data with what 23. onFinish calls running directly in skip mode, or calls it only while
 * mContext's running flag is set, after clearing it; running is public and applies no such check
 * when called from elsewhere.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.GoodsListItem;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取商城货品列表
 *
 */
public class GetMallHomeGoodListTask extends BaseTask {


	public GetMallHomeGoodListTask(LifeHandler h, Context c, boolean isSkipRunning) {
		super(h, c, isSkipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		if (skipRunning) {
			running(result);
		} else {
			if (mContext.isTaskRunning()) {
				mContext.setTaskRunning(false);
				running(result);
			}
		}
	}

	public void running(Object result) {
		Message message = Message.obtain();

		Bundle bundle = new Bundle();
		// A null result, or one that parses to no object (such as empty text), gives status 2.
		JSONObject obj = result != null ? JSON.parseObject(result.toString()) : null;
		if (obj != null) {
			bundle.putInt("status", 0);
			
			//商品列表
			String jsonResult = obj.getString("goodsList");
			ArrayList<GoodsListItem> list = new ArrayList<GoodsListItem>();
			
			List<GoodsListItem> pro = JSON.parseArray(jsonResult, GoodsListItem.class);
		
			// With goodsList absent or an empty array, the list stays empty and status stays 0;
			// for example the result {} gives a non-null obj, a null goodsList string, a null
			// parse and so an empty data list.
			if (pro != null && pro.size() != 0) {
				list.addAll(JSON.parseArray(jsonResult, GoodsListItem.class));
			}
			bundle.putParcelableArrayList("data", list);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		// Same code as the default what in GetMallAllGoodListTask, so a handler receiving both
		// must tell them apart by something other than what.
		message.what = 23;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
