/*
 * Converts a finished request's reply into a message with what 123 for the handler. An empty reply
 * gets status 2; otherwise the JSON is parsed, and its typeList, retCode and errorMsg go into the
 * bundle under status 0. The work happens only while mContext reports a running task, and the flag
 * is cleared first, so a second finish for the same run posts nothing.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.TypeInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市可缴费项目列表(what 123)：typeList、retCode、errorMsg
 */
public class GetTypeListTask extends BaseTask {

	public GetTypeListTask(LifeHandler handler, Context context) {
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
				ArrayList<TypeInfo> list = new ArrayList<TypeInfo>();
				// tmp may be null, so the bundle always carries a list, which is empty in that
				// case.
				List<TypeInfo> tmp = JSON.parseArray(obj.getString("typeList"), TypeInfo.class);
				if (tmp != null) {
					list.addAll(tmp);
				}
				bundle.putParcelableArrayList("typeList", list);
				bundle.putString("retCode", obj.getString("retCode"));
				bundle.putString("errorMsg", obj.getString("errorMsg"));
			}
			message.setData(bundle);
			message.what = 123;
			handler.sendMessage(message);
			// The listener gets null rather than the parsed data, which travels only in the
			// message.
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
