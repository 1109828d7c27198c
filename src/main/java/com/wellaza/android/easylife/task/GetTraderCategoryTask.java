/*
 * Posts a trader's category tree under code 140 while mContext's running flag is set. A non-empty
 * reply gives status 0, the traderName string and the top-level CatagoryForMall entries under
 * data. An empty reply gives status 2. The flag is cleared first and the listener is told last.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.CatagoryForMall;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家分类树：traderName，list → [CatagoryForMall]（各带二级 list）放在 "data"，what 140
 */
public class GetTraderCategoryTask extends BaseTask {

	public GetTraderCategoryTask(LifeHandler h, Context c) {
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
				bundle.putString("traderName", obj.getString("traderName"));
				ArrayList<CatagoryForMall> list = new ArrayList<CatagoryForMall>();
				// An absent list key yields an empty data list, while traderName is still set from
				// the same reply.
				List<CatagoryForMall> cats = JSON.parseArray(obj.getString("list"), CatagoryForMall.class);
				if (cats != null) {
					list.addAll(cats);
				}
				bundle.putParcelableArrayList("data", list);
			}
			message.setData(bundle);
			message.what = 140;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
