/*
 * Posts a phone number's top-up options under code 47 while mContext's running flag is set. A
 * non-empty reply yields status 0 plus three entries: topUpList as MobileSale objects, and belong
 * and errorMsg as strings that may be null. An empty reply yields status 2 only.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.MobileSale;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号可充值面额列表(what 47)：errorMsg、belong(归属运营商)、topUpList
 */
public class GetPhoneTopUpListTask extends BaseTask {

	public GetPhoneTopUpListTask(LifeHandler handler, Context context) {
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
				JSONObject obj = JSON.parseObject(result.toString());
				// The list key here is topUpList, not data, and a missing array still gives an
				// empty list. errorMsg is passed on even with status 0, so status 0 alongside a
				// non-null errorMsg can occur.
				ArrayList<MobileSale> list = new ArrayList<MobileSale>();
				List<MobileSale> tmp = JSON.parseArray(obj.getString("topUpList"), MobileSale.class);
				if (tmp != null) {
					list.addAll(tmp);
				}
				bundle.putParcelableArrayList("topUpList", list);
				bundle.putString("belong", obj.getString("belong"));
				bundle.putString("errorMsg", obj.getString("errorMsg"));
			}
			message.setData(bundle);
			message.what = 47;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
