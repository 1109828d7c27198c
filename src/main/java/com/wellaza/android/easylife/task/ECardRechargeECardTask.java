/*
 * Forwards the status, reqMSG and webURL fields of a finished request's reply to the handler as
 * message 104, or status 2 when the reply is null or empty.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ECardRechargeECardTask extends BaseTask{

	public ECardRechargeECardTask( LifeHandler handler, Context context) {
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
				String status = obj.getString("status");
				String reqMSG = obj.getString("reqMSG");
				String webURL = obj.getString("webURL");
				// Bundle keys are unique, so this string replaces the int 0 stored under "status"
				// above. For a non-empty reply the handler reads the server's status text there,
				// and only the empty case leaves an int.
				bundle.putString("status",status);
				bundle.putString("reqMSG",reqMSG);
				bundle.putString("webURL",webURL);
			}else{
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 104;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
