/*
 * Reads the limitBuy and limitBuyNext promos from a response and posts both as PromoInfo
 * parcelables with what 115. It acts only while mContext reports a task running, and clears that
 * flag before sending.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.PromoInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class GetCommunityThemeDescTask extends BaseTask {


	public GetCommunityThemeDescTask(LifeHandler h, Context c) {
		super(h, c);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				// Status 2 comes with neither promo key present in the bundle.
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);

				JSONObject obj = JSON.parseObject(result.toString());
				
				String promInfoString = obj.getString("limitBuy");
				PromoInfo promoInfo = JSON.parseObject(promInfoString,
						PromoInfo.class);
				// Either key may be missing; parseObject then gets null and that bundle entry is
				// null, so the receiver must handle each promo being absent on its own.
				PromoInfo promoInfoNext = JSON.parseObject(obj.getString("limitBuyNext"),
						PromoInfo.class);
				bundle.putParcelable("data_limitBuy", promoInfo);
				bundle.putParcelable("data_limitBuyNext", promoInfoNext);
			}
			message.setData(bundle);
			message.what = 115;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
