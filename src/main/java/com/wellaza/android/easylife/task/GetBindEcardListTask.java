/*
 * Delivers the list of bound cards to the handler under code 0x7E. It acts only while mContext's
 * running flag is set, and clears the flag first. It sends status 2 for an empty reply, or status
 * 0 with the parsed list, then tells the listener.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.BindCard;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定的壹卡列表(what 0x7E)：list → data
 */
public class GetBindEcardListTask extends BaseTask {

	public GetBindEcardListTask(LifeHandler handler, Context context) {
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
				// A fresh ArrayList is needed because putParcelableArrayList takes an ArrayList. A
				// missing list key still gives the receiver an empty list rather than null.
				ArrayList<BindCard> list = new ArrayList<BindCard>();
				List<BindCard> tmp = JSON.parseArray(obj.getString("list"), BindCard.class);
				if (tmp != null) {
					list.addAll(tmp);
				}
				bundle.putParcelableArrayList("data", list);
			}
			message.setData(bundle);
			message.what = 0x7E;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
