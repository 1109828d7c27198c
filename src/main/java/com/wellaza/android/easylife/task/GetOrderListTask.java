/*
 * Posts the order list reply under code 21: status 0 with the list entries as Order4List objects
 * under data, or status 2 for a null or empty reply. It clears the running flag without testing
 * it, so every call sends a message.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.Order4List;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购/门票订单列表（order/getOrderList）
 */
public class GetOrderListTask extends BaseTask {

	public GetOrderListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		mContext.setTaskRunning(false);
		Message msg = Message.obtain();
		Bundle b = new Bundle();
		if (null != result && !"".equals(result)) {
			b.putInt("status", 0);
			List<Order4List> list = JSON.parseArray(JSON.parseObject(result.toString()).getString("list"),
					Order4List.class);
			// A new ArrayList, empty if list is absent, because putParcelableArrayList requires
			// one.
			ArrayList<Order4List> data = new ArrayList<Order4List>();
			if (list != null) {
				data.addAll(list);
			}
			b.putParcelableArrayList("data", data);
		} else {
			b.putInt("status", 2);
		}
		msg.setData(b);
		msg.what = 21;
		handler.sendMessage(msg);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
