/*
 * Parses a server reply into a list of Area objects and posts it to the LifeHandler as message
 * what 1. onFinish decides whether the reply is delivered. With skipRunning set, it forwards every
 * reply. Otherwise it forwards a reply only while the context's task-running flag is on, and
 * clears the flag first, so a later reply for the same raised flag is dropped.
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

public class QueryAreaTask extends BaseTask  {

	public QueryAreaTask(LifeHandler handler, Context context,boolean skiprunning) {
		super(handler, context, skiprunning);
	}

	@Override
	protected void onFinish(Object response) {		
		if(this.skipRunning){
			running(response);
		}else{
			if(mContext.isTaskRunning()){
				mContext.setTaskRunning(false);
				running(response);
			}
		}
	}
	
	private void running(Object response){
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		// A null or empty-string reply gives status 2 and no "data" entry. Anything else is
		// expected to be a JSON object holding an "areaList" array.
		if (null != response && !"".equals(response)) {
			data.putInt("status", 0);
			JSONObject obja = JSON.parseObject(response.toString());
			String areaListStr = obja.getString("areaList");
			ArrayList<Area> areaList = new ArrayList<Area>();
			areaList.addAll(JSON.parseArray(areaListStr,Area.class));
			data.putParcelableArrayList("data", areaList);
		} else {
			data.putInt("status", 2);
		}
		msg.setData(data);
		msg.what = 1;
		handler.sendMessage(msg);
		if (null != taskListener) {
			taskListener.onTaskFinish(this,null);
		}
	}

}
