/*
 * Parses the orderList field into MallOrder4List parcelables and posts them under data with what
 * 30. Delivery is guarded by mContext's running flag, which is cleared first, and the listener is
 * called after the message is queued.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.MallOrder4List;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetMallOrderListTask extends BaseTask {

	public GetMallOrderListTask(LifeHandler h, Context c){
		super(h, c);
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
				
				// Malformed non-empty text throws here after the running flag was already cleared,
				// so no message is sent and the flag stays false.
				JSONObject obj = JSON.parseObject(result.toString());
				String jsonResult = obj.getString("orderList");
				
				ArrayList<MallOrder4List> list = new ArrayList<MallOrder4List>();
				List<MallOrder4List> objJson = JSON.parseArray(jsonResult, MallOrder4List.class);
				// No size check is needed: an empty parsed array adds nothing, and a null from a
				// missing key is skipped, so data is always a list when status is 0.
				if (objJson != null) {
					list.addAll(objJson);
				}
				
				bundle.putParcelableArrayList("data", list);
			}
			message.setData(bundle);
			message.what = 30;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
