/*
 * Reads the prePayOrder object out of a finished request's reply, binds it to PrePayOrderInfo and
 * sends it as a Parcelable to the handler in message 154.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.PrePayOrderInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class EcardPayStatusResultTask extends BaseTask{

	public EcardPayStatusResultTask( LifeHandler handler, Context context) {
		super(handler, context);
	}
	@Override
	protected void onFinish(Object result) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			// Runs only while the context's running flag is set, and clears it first.
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if(result!=null&&!"".equals(result)){
				bundle.putInt("status",0);
				JSONObject obj = JSON.parseObject(result.toString());
				String str = obj.getString("prePayOrder");
				// The nested object is read back as JSON text and then parsed a second time into
				// the typed class.
				PrePayOrderInfo data = JSON.parseObject(str, PrePayOrderInfo.class);
				bundle.putParcelable("data", data);
			}else{
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 154;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
		
	}

}
