/*
 * Reports the outcome of a finished request to the handler as message 108, copying the reply's
 * JSON status field as a string under "data".
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ECardDelBindCardTask extends BaseTask{

	public ECardDelBindCardTask( LifeHandler handler, Context context) {
		super(handler, context);
	}
	@Override
	protected void onFinish(Object result) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if(result!=null&&!"".equals(result)){
				bundle.putInt("status",0);
				// A non-empty reply that is not valid JSON makes parseObject throw after the
				// running flag was already reset, so no message goes out.
				JSONObject obj = JSON.parseObject(result.toString());
				String status = obj.getString("status");
				bundle.putString("data",status);
			}else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 108;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
