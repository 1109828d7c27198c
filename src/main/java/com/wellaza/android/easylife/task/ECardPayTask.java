/*
 * Sends the reply of a finished request to the handler as message 122, putting the reply's
 * errorMsg field under "data" with status 0.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ECardPayTask extends BaseTask{

	public ECardPayTask( LifeHandler handler, Context context) {
		super(handler, context);
	}
	@Override
	protected void onFinish(Object result) {
		// The context's running flag is checked and cleared before any parsing, so only the first
		// onFinish of a run posts a message.
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if(result!=null && !"".equals(result)){
				bundle.putInt("status",0);
				JSONObject obj = JSON.parseObject(result.toString());
				String str = obj.getString("errorMsg");
				bundle.putString("data", str);
			}else{
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 122;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
