/*
 * Posts the list field of a response as CommunityGoods4Catagory parcelables under data with what
 * 141. Unlike most tasks here, it never checks or clears mContext's running flag, so every finish,
 * including a repeat, sends a message and calls the listener.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.CommunityGoods4Catagory;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetGoodsListForCatTask extends BaseTask {


	public GetGoodsListForCatTask(LifeHandler h, Context c) {
		super(h, c);
	}

	@Override
	protected void onFinish(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		if (result == null || "".equals(result)) {
			bundle.putInt("status", 2);
		} else {
			bundle.putInt("status", 0);
			
			// Non-empty text that is not a JSON object makes fastjson throw here, before any
			// message is sent.
			JSONObject obj = JSON.parseObject(result.toString());
			String jsonResult = obj.getString("list");
			List<CommunityGoods4Catagory> cat3sList = JSON.parseArray(jsonResult, CommunityGoods4Catagory.class);
			ArrayList<CommunityGoods4Catagory> cat3sArrayList = new ArrayList<CommunityGoods4Catagory>();
			// A null or empty parsed array leaves the ArrayList empty, so data is never null when
			// status is 0.
			if (cat3sList != null && cat3sList.size() > 0) {
				cat3sArrayList.addAll(cat3sList);
			}
			bundle.putParcelableArrayList("data", cat3sArrayList);
		}
		message.setData(bundle);
		message.what = 141;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
