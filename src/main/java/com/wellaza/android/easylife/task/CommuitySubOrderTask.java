/*
 * Handles the reply to submitting a mall order and posts message 95. A null or empty reply gives
 * status 2. Otherwise it gives status 0 plus either an "errorCode" taken from the reply's
 * errorMsg, or the parsed order list with the reply's reqMSG and webURL strings.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.CommunityMallOrderBackInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交商城订单
 */
public class CommuitySubOrderTask extends BaseTask {

	public CommuitySubOrderTask(LifeHandler handler, Context mContext) {
		super(handler, mContext);
	}

	@Override
	protected void onFinish(Object object) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (object != null && !"".equals(object)) {
				bundle.putInt("status", 0);
				JSONObject resp = JSON.parseObject(object.toString());
				String errorCode = resp.getString("errorMsg");
				// The order branch is taken only when errorMsg is exactly "". A missing key yields
				// null, which is not equal to "", so such a reply goes to the error branch and
				// stores a null errorCode.
				if (!"".equals(errorCode)) {
					bundle.putString("errorCode", errorCode);
				} else {
					String listString = resp.getString("list");
					String reqMSG = resp.getString("reqMSG");
					String webURL = resp.getString("webURL");
					ArrayList<CommunityMallOrderBackInfo> list = new ArrayList<CommunityMallOrderBackInfo>();
					// A null or empty parsed list leaves the list empty, so this branch always
					// stores a non-null, possibly empty ArrayList under "data".
					List<CommunityMallOrderBackInfo> proList = JSON.parseArray(listString, CommunityMallOrderBackInfo.class);
					if (proList != null && proList.size() != 0) {
						list.addAll(JSON.parseArray(listString, CommunityMallOrderBackInfo.class));
					}
					bundle.putString("reqMSG", reqMSG);
					bundle.putString("webURL", webURL);
					// putParcelableArrayList needs an ArrayList of Parcelables, which is why the
					// parsed items are copied into one.
					bundle.putParcelableArrayList("data", list);
				}
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 95;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
