/*
 * Turns the message list reply into a handler message with code 69, but only while mContext's
 * running flag is still set. A later call finds the flag cleared and does nothing. The flag is
 * cleared before parsing.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.MessageInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息列表：回复 "contentList" 数组映射为 MessageInfo 列表，放在 "data"，what 69
 */
public class GetMyMessageListTask extends BaseTask {

	public GetMyMessageListTask(LifeHandler handler, Context context) {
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
				// Two-step parse: first the outer object, then contentList as an array. A missing
				// contentList gives null from parseArray, and so an empty list below.
				List<MessageInfo> list = JSON.parseArray(JSON.parseObject(result.toString()).getString("contentList"), MessageInfo.class);
				ArrayList<MessageInfo> array = new ArrayList<MessageInfo>();
				if (list != null) {
					array.addAll(list);
				}
				bundle.putParcelableArrayList("data", array);
			}
			message.setData(bundle);
			message.what = 69;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
