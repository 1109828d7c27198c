/*
 * Parses the mappingList field into BrandCatMapping parcelables and posts them under data with
 * what 63. onFinish gates delivery on skipRunning or on mContext's running flag, clearing the flag
 * in the guarded path, and running does the parsing and sending. Here the status decision rests on
 * whether parsing produced an object, not on the raw text.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.BrandCatMapping;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取商品分类与品牌对应关系List
 */
public class GetMallBrandCatMappingTask extends BaseTask {

	public GetMallBrandCatMappingTask(LifeHandler h, Context c, boolean issr) {
		super(h, c, issr);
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

	private void running(Object result) {
		Message message = Message.obtain();

		Bundle bundle = new Bundle();
		// A null result, or text that parses to no object (such as empty text), gives status 2.
		JSONObject obj = result != null ? JSON.parseObject(result.toString()) : null;
		// Non-empty text that is not a JSON object throws inside parseObject, so neither branch
		// runs and nothing is sent.
		if (obj != null) {
			bundle.putInt("status", 0);


			// 获得商品分类与品牌对应关系List
			String listTemp = obj.getString("mappingList");

			ArrayList<BrandCatMapping> list = new ArrayList<BrandCatMapping>();

			List<BrandCatMapping> pro = JSON.parseArray(listTemp,
					BrandCatMapping.class);
			// A null or empty mapping array leaves data as an empty list, never null, under status
			// 0.
			if (pro != null && pro.size() != 0) {
				list.addAll(JSON.parseArray(listTemp,
						BrandCatMapping.class));
			}
			bundle.putParcelableArrayList("data", list);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 63;
		handler.sendMessage(message);
		if (taskListener != null) {
			// The listener receives null whatever the status.
			taskListener.onTaskFinish(this, null);
		}

	}

}
