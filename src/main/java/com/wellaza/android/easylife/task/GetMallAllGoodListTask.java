/*
 * Parses the list field into CommunityGoodsInfo parcelables and posts them under data. onFinish
 * either calls running directly in skip mode or calls it only while mContext's running flag is
 * set, clearing the flag first; running is public, so it can also be called with neither check.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取商城所有商品列表
 *
 */
public class GetMallAllGoodListTask extends BaseTask {

	/**
	 * Message code used by running; 23 is also the code GetMallHomeGoodListTask sends, so a
	 * receiver cannot tell the two apart by what alone.
	 */
	protected int what = 23;


	public GetMallAllGoodListTask(LifeHandler h, Context c, boolean isSkipRunning) {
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
		// Only a null or empty result gives status 2; any other result goes to the
		// parser.
		if (result != null && result.toString().length() != 0) {
			bundle.putInt("status", 0);
			
			// Non-empty text that is not a JSON object throws here, so no message is sent and the
			// listener is not called.
			JSONObject obj = JSON.parseObject(result.toString());
			
			//商品列表
			String jsonResult = obj.getString("list");
			ArrayList<CommunityGoodsInfo> list = new ArrayList<CommunityGoodsInfo>();
			
			List<CommunityGoodsInfo> pro = JSON.parseArray(jsonResult, CommunityGoodsInfo.class);
		
			// The list is filled only when the parse is non-empty, and the array is parsed a
			// second time for the add; a missing list key leaves data as an empty list.
			if (pro != null && pro.size() != 0) {
				list.addAll(JSON.parseArray(jsonResult,
						CommunityGoodsInfo.class));
			}
			bundle.putParcelableArrayList("data", list);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = what;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
