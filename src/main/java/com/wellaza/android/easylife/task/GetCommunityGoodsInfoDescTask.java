/*
 * Sends one community goods record to the handler under code 91 while mContext's running flag is
 * set. It clears the flag first and sends status 2 for an empty reply. Otherwise it sends status 0
 * with goodsInfo parsed into CommunityGoodsInfo, then notifies the listener.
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

/**
 * 社区商品详情：goodsInfo → CommunityGoodsInfo，放在 "data"，what 91
 */
public class GetCommunityGoodsInfoDescTask extends BaseTask {

	public GetCommunityGoodsInfoDescTask(LifeHandler h, Context c) {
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
				// Status 0 here only means the reply was non-empty. If goodsInfo is absent, the
				// data entry can be null.
				bundle.putParcelable("data", JSON.parseObject(obj.getString("goodsInfo"), CommunityGoodsInfo.class));
			}
			message.setData(bundle);
			message.what = 91;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
