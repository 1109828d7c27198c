/*
 * Reports the red-packet share status from a server reply to the LifeHandler as message what 165.
 * It acts only while the context's task-running flag is set, clearing the flag first.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 获取红包分享函状态
 */
public class RedBagShareConstentStatusTask extends BaseTask {

	public RedBagShareConstentStatusTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object response) {
		
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			if (null != response && !"".equals(response)) {
				data.putInt("status", 0);
				JSONObject obja = JSON.parseObject(response.toString());
				// The reply's own status is stored under the same "status" key and replaces the
				// integer 0 put above. On success the handler therefore finds a String there; on
				// an empty reply it finds the int 2.
				String returnCode = obja.getString("status");
				data.putString("status", returnCode);
			} else {
				data.putInt("status", 2);
			}
			msg.setData(data);
			msg.what = 165; // 红包分享函状态
			handler.sendMessage(msg);
			if (null != taskListener) {
				taskListener.onTaskFinish(this,null);
			}
		}
	}
}
