/*
 * Parses the "busList" array of a server reply into Area objects and posts them to the LifeHandler
 * as message what 2. With skipRunning set, every reply is delivered and the context's task-running
 * flag is left untouched. Otherwise a reply is delivered only while the flag is on, and the flag
 * is cleared before delivery.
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

public class QureyBusiTask extends BaseTask {

	public QureyBusiTask(LifeHandler handler, Context context,boolean skiprunning) {
		super(handler, context,skiprunning);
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
		// Status 0 marks a non-empty reply; status 2 is sent for null or an empty string.
		if (null != response && !"".equals(response)) {
			data.putInt("status", 0);
			JSONObject obja = JSON.parseObject(response.toString());
			String busiListStr = obja.getString("busList");
			ArrayList<Area> busiList = new ArrayList<Area>();
			busiList.addAll(JSON.parseArray(busiListStr,Area.class));
			data.putParcelableArrayList("data", busiList);
		} else {
			data.putInt("status", 2);
		}
		msg.setData(data);
		msg.what = 2;
		handler.sendMessage(msg);
		if (null != taskListener) {
			taskListener.onTaskFinish(this,null);
		}
	}

}
