/*
 * Copies the errorMsg, orderId, digitCode and payAmount fields of a finished request's reply into
 * a bundle and sends it to the handler as message 160. A null or empty reply yields status 2 with
 * none of those keys.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class EcardPrePayOrderTask extends BaseTask{

	public EcardPrePayOrderTask( LifeHandler handler, Context context) {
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
				String errorMsg = obj.getString("errorMsg");
				String orderId = obj.getString("orderId");
				String digitCode = obj.getString("digitCode");
				// payAmount is read with getString, so a numeric amount in the JSON reaches the
				// handler as its text; for example, 12.5 becomes "12.5".
				String payAmount = obj.getString("payAmount");
				bundle.putString("errorMsg",errorMsg);
				bundle.putString("payAmount",payAmount);
				bundle.putString("orderId",orderId);
				bundle.putString("digitCode",digitCode);
			}else{
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 160;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
