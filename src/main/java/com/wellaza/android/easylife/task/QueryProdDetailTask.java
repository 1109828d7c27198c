/*
 * Forwards the product-detail part of a server reply to the LifeHandler as message what 75, but
 * only if the context's task-running flag is still set, which it clears. The "prodDetail" value is
 * passed on as a raw JSON string under "data" for the receiver to parse. An empty reply yields
 * status 2 instead.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 商品详情查询服务请求任务
 *
 */
public class QueryProdDetailTask extends BaseTask{

	public QueryProdDetailTask(LifeHandler handler, Context context) {
		super(handler, context);

	}

	@Override
	protected void onFinish(Object response) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			if (null != response && !"".equals(response)) {
				data.putInt("status", 0);
				JSONObject obja = JSON.parseObject(response.toString());
				String result = obja.getString("prodDetail");//获取商品详细
				data.putString("data", result);
			} else {
				data.putInt("status", 2);
			}
			msg.setData(data);
			msg.what = 75; // 商品详情查询
			handler.sendMessage(msg);
			if (null != taskListener) {
				taskListener.onTaskFinish(this,null);
			}
		}
	}

}
