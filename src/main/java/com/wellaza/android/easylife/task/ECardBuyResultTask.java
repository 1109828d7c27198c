/*
 * Turns the reply of a finished request into a handler message with code 112. The JSON reply's
 * status field is carried as the string "data".
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ECardBuyResultTask extends BaseTask{

	public ECardBuyResultTask( LifeHandler handler, Context context) {
		super(handler, context);
	}
	@Override
	protected void onFinish(Object result) {
		// The flag on the shared context is cleared before sending, so a repeated onFinish in the
		// same run sends nothing.
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if(result!=null&&!"".equals(result)){
				bundle.putInt("status",0);
				JSONObject obj = JSON.parseObject(result.toString());
				String str = obj.getString("status");
				bundle.putString("data", str);
			}else{
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 112;
			handler.sendMessage(message);
			if(taskListener != null){
				// The listener is told after the message is queued, with a null result.
				taskListener.onTaskFinish(this, null);
			}
		}
		
	}

}
