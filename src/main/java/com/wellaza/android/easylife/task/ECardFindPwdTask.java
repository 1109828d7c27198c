/*
 * Hands the reply of a finished request to the handler as message 119. It carries status 0 and the
 * reply's JSON status string, or status 2 when the reply is null or empty.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ECardFindPwdTask extends BaseTask{

	public ECardFindPwdTask( LifeHandler handler, Context context) {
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
				JSONObject obj = JSON.parseObject(result.toString());
				// getString gives null when the reply has no status key, so "data" may hold null
				// under status 0.
				String status = obj.getString("status");
				bundle.putString("data", status);
			}else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 119;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
