/*
 * Delivers the list of supported cities from a server reply to the LifeHandler as message what 6,
 * reusing the Area type for each entry. It acts only while the context's task-running flag is set
 * and clears the flag first, so only the first reply per raised flag is posted.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.Area;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;

public class QuerySupportCityListTask extends BaseTask {

	public QuerySupportCityListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object response) {
		
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			// A null or empty reply sends status 2 with no "data" list.
			if (null != response && !"".equals(response)) {
				data.putInt("status", 0);
				JSONObject obja = JSON.parseObject(response.toString());
				String cityListStr = obja.getString("cityList");
				ArrayList<Area> cityList = new ArrayList<Area>();
				cityList.addAll(JSON.parseArray(cityListStr,Area.class));
				data.putParcelableArrayList("data", cityList);
			} else {
				data.putInt("status", 2);
			}
			msg.setData(data);
			msg.what = 6;
			handler.sendMessage(msg);
			if (null != taskListener) {
				taskListener.onTaskFinish(this,null);
			}
		}
	}
}
