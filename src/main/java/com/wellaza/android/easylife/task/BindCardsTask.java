/*
 * Parses the card-binding reply into a PayInfo holding its REQMSG and webURL values. That object
 * goes as a Parcelable under "data" in message 51 with status 0. A null or empty reply posts
 * status 2 and no data.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.PayInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class BindCardsTask extends BaseTask {

	public BindCardsTask(LifeHandler handler, Context mContext) {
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

				// Keys are read with their exact case, so a reply that spells them differently
				// leaves those PayInfo fields null.
				PayInfo orderInfo = new PayInfo();
				orderInfo.setREQMSG(resp.getString("REQMSG"));
				orderInfo.setWebURL(resp.getString("webURL"));

				// The handler reads this back with getParcelable("data"), which works because
				// PayInfo is stored as a Parcelable.
				bundle.putParcelable("data", orderInfo);
			} else {
				// 失败
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 51;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
