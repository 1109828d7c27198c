/*
 * Posts a list of Trader4Index entries from the list field with what 89. onFinish chooses the
 * delivery rule: with skipRunning it always calls running and leaves mContext's flag alone;
 * otherwise it calls running only while the flag is set, and clears it first. running does the
 * parsing, the sending and the listener call.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.Trader4Index;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetHotTraderListTask extends BaseTask {

	public GetHotTraderListTask(LifeHandler h, Context c, boolean skipRuning) {
		super(h, c, skipRuning);
	}

	@Override
	protected void onFinish(Object result) {
		// Skip mode reports even when the shared flag is already false.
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
		if (result == null || "".equals(result)) {
			bundle.putInt("status", 2);
		} else {
			bundle.putInt("status", 0);

			JSONObject obj = JSON.parseObject(result.toString());
			String jsonResult = obj.getString("list");

			List<Trader4Index> catList = JSON.parseArray(jsonResult,
					Trader4Index.class);
			ArrayList<Trader4Index> catArrayList = new ArrayList<Trader4Index>();
			// parseArray returns null for a missing key, which gives an empty list rather than a
			// null extra.
			if (catList != null) {
				catArrayList.addAll(catList);
			}
			bundle.putParcelableArrayList("data", catArrayList);
		}
		message.setData(bundle);
		message.what = 89;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
