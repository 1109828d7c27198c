/*
 * Forwards the status, reqMSG, webURL and orderNo fields of a finished request's reply to the
 * handler as message 105. The running flag on the shared context gates the work and is reset
 * first.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class EcardBuyCardTask extends BaseTask{

	public EcardBuyCardTask( LifeHandler handler, Context context) {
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
				String orderNo = obj.getString("orderNo");
				// This string overwrites the int status 0 put above under the same key. The type
				// found under "status" thus differs between the two branches: String here, int 2
				// in the else.
				bundle.putString("status",status);
				bundle.putString("reqMSG",reqMSG);
				bundle.putString("webURL",webURL);
				bundle.putString("orderNo", orderNo);
			}else{
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 105;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
