/*
 * Splits the cart reply into three Parcelable lists for the handler under code 116: goods under
 * data, promotions under promList and trader order-amount info under data_traderList. Unlike the
 * tasks that check the running flag first, onFinish clears the flag and replies on every call.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.CatGoodInfo;
import com.wellaza.android.easylife.data.PromDetail;
import com.wellaza.android.easylife.data.Trader4Cart;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品列表（communityMall/getGoodsList4CartNew）：商品、促销和商铺起送信息
 */
public class GetCatGoodListTask extends BaseTask {

	public GetCatGoodListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		mContext.setTaskRunning(false);
		Message msg = Message.obtain();
		Bundle b = new Bundle();
		// Each of the three keys is parsed on its own. A missing key gives an empty list for that
		// key only, and the other two still fill.
		if (null != result && !"".equals(result)) {
			b.putInt("status", 0);
			JSONObject data = JSON.parseObject(result.toString());
			b.putParcelableArrayList("data", toList(JSON.parseArray(data.getString("list"), CatGoodInfo.class)));
			b.putParcelableArrayList("promList", toList(JSON.parseArray(data.getString("promList"), PromDetail.class)));
			b.putParcelableArrayList("data_traderList", toList(JSON.parseArray(data.getString("traderList"), Trader4Cart.class)));
		} else {
			b.putInt("status", 2);
		}
		msg.setData(b);
		msg.what = 116;
		handler.sendMessage(msg);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

	/**
	 * Copies into a new ArrayList and turns null into an empty list. Bundle needs an ArrayList,
	 * and a missing key then yields an empty list instead of null.
	 */
	private static <T> ArrayList<T> toList(List<T> list) {
		ArrayList<T> out = new ArrayList<T>();
		if (list != null) {
			out.addAll(list);
		}
		return out;
	}
}
