/*
 * Sends the nearby convenience-store list as message 144 while the context's running flag is still
 * set. The list field becomes Trader4Index items in an ArrayList under data, with status 0. The
 * list is empty when the field is absent or an empty array. A null or empty reply gives status 2,
 * and with the flag clear the reply is dropped and the listener is not called.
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

/**
 * 附近的便利店
 */
public class NelWellAroundStoreTask extends BaseTask {

	public NelWellAroundStoreTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);

			Message msg = Message.obtain();
			Bundle b = new Bundle();
			if (null != result && !"".equals(result)) {
				b.putInt("status", 0);
				JSONObject data = JSON.parseObject(result.toString());

				// 附近的便利店
				List<Trader4Index> entities = JSON.parseArray(data.getString("list"), Trader4Index.class);
				ArrayList<Trader4Index> arraylist = new ArrayList<Trader4Index>();
				if (null != entities && entities.size() > 0) {
					arraylist.addAll(entities);
				}
				b.putParcelableArrayList("data", arraylist);
			} else {
				b.putInt("status", 2);
			}
			msg.setData(b);
			msg.what = 144;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
