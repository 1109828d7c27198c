/*
 * Posts the product list reply under code 76: status 0 with Product objects from the list key
 * under data, or status 2 for a null or empty reply. The running flag is cleared unconditionally,
 * so each call posts a message and then notifies the listener.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.Product;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购、门票商品列表（prod/getProdList）
 */
public class GetProductListTask extends BaseTask {

	public GetProductListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		mContext.setTaskRunning(false);
		Message msg = Message.obtain();
		Bundle b = new Bundle();
		if (null != result && !"".equals(result)) {
			b.putInt("status", 0);
			List<Product> list = JSON.parseArray(JSON.parseObject(result.toString()).getString("list"), Product.class);
			// Empty rather than null when list is absent.
			ArrayList<Product> data = new ArrayList<Product>();
			if (list != null) {
				data.addAll(list);
			}
			b.putParcelableArrayList("data", data);
		} else {
			b.putInt("status", 2);
		}
		msg.setData(b);
		msg.what = 76;
		handler.sendMessage(msg);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
