/*
 * Passes the reply of a finished request to the handler as message 131, with the reply's errorMsg
 * as "msg" and its orderCode as "orderCode". When the reply is null or empty, it sends status 2
 * alone.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ECardImportWalletTask extends BaseTask{

	public ECardImportWalletTask( LifeHandler handler, Context context) {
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
    			// Either field may be null if the reply lacks that key; both are put into the
    			// bundle regardless.
    			String msg = obj.getString("errorMsg");
    			String orderCode = obj.getString("orderCode");//订单号
    			bundle.putString("msg", msg);
    			bundle.putString("orderCode", orderCode);
			}else{
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 131;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
