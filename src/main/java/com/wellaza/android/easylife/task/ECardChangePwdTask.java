/*
 * Converts a finished request's reply into handler message 110. A non-empty reply gives status 0
 * plus its JSON status field under "data"; a null or empty one gives status 2 alone.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ECardChangePwdTask extends BaseTask{

	public ECardChangePwdTask( LifeHandler handler, Context context) {
		super(handler, context);
	}
	@Override
	protected void onFinish(Object result) {
		// Acts only while the context's running flag is set, and resets it first, so the handler
		// gets one message per run.
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if(result!=null&&!"".equals(result)){
				bundle.putInt("status",0);
				JSONObject obj = JSON.parseObject(result.toString());
				String status = obj.getString("status");
				bundle.putString("data", status);
			}else{
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 110;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
