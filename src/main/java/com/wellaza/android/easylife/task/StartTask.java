/*
 * Reads the launch-screen configuration held under "info" in a server reply into a StartResult and
 * posts it under "data" as message what 120. It does so only while the context's task-running flag
 * is set, clearing the flag first. When the reply is null or empty, it sends status 2 without
 * data.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.StartResult;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class StartTask extends BaseTask {
	public StartTask(LifeHandler handler, Context context) {
		super(handler, context);

	}

	@Override
	protected void onFinish(Object response) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			if (null != response && !"".equals(response)) {
				data.putInt("status", 0);
				JSONObject obja = JSON.parseObject(response.toString());
				String infoStr = obja.getString("info");//获取启动页后台配置信息
				StartResult info = JSON.parseObject(infoStr,StartResult.class);
				data.putParcelable("data", info);
			} else {
				data.putInt("status", 2);
			}
			msg.setData(data);
			msg.what = 120; // 启动页后台配置
			handler.sendMessage(msg);
			if (null != taskListener) {
				taskListener.onTaskFinish(this,null);
			}
		}
	}
}
