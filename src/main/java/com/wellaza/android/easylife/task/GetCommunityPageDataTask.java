/*
 * Turns the community page response into one handler message carrying the trader list, a single
 * limit-buy promo and the promo list. onFinish decides whether to deliver: with skipRunning set it
 * always calls running, otherwise only while mContext reports a task running, clearing that flag
 * first so a second finish sends nothing until the flag is set again. running builds the Bundle,
 * sends it with what 114 and then tells taskListener, if there is one.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.CommunityTraderInfo;
import com.wellaza.android.easylife.data.Promo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetCommunityPageDataTask extends BaseTask {

	
	public GetCommunityPageDataTask(LifeHandler h, Context c, boolean sr){
		super(h, c, sr);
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
		// Null or empty text gives status 2 with no data keys, so receivers must check status
		// before reading the lists.
		if (result == null || "".equals(result)) {
			bundle.putInt("status", 2);
		} else {
			bundle.putInt("status", 0);

			JSONObject obj = JSON.parseObject(result.toString());

			String traderListString = obj.getString("traderList");
			ArrayList<CommunityTraderInfo> list = new ArrayList<CommunityTraderInfo>();
			// A missing traderList key gives a null string and parseArray returns null, so the
			// list stays empty rather than null; the same holds for promoList below.
			List<CommunityTraderInfo> cat0sList = JSON.parseArray(traderListString,
					CommunityTraderInfo.class);
			if (cat0sList != null) {
				list.addAll(cat0sList);
			}
			
			String limitBuyString = obj.getString("limitBuy");
			// Unlike the two lists, limitBuy is stored as null when the key is missing.
			Promo promoInfo = JSON.parseObject(limitBuyString, Promo.class);

			String promoListString = obj.getString("promoList");
			ArrayList<Promo> promoList = new ArrayList<Promo>();
			List<Promo> cat1sList = JSON.parseArray(promoListString, Promo.class);
			if (cat1sList != null) {
				promoList.addAll(cat1sList);
			}
			
			bundle.putParcelableArrayList("traderList", list);
			bundle.putParcelable("limitBuy", promoInfo);
			bundle.putParcelableArrayList("promoList", promoList);
		}
		message.setData(bundle);
		message.what = 114;
		// The listener is told only after the message is queued, and gets null as its result.
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
