/*
 * Parses the reply of a finished request into a list of YikaPaymentDetail entries and sends it to
 * the handler as message 111. The context's running flag gates the work and is cleared first, so
 * only one message is sent per run.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.YikaPaymentDetail;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class ECardGetCardBalanceListTask extends BaseTask{

	public ECardGetCardBalanceListTask( LifeHandler handler, Context context) {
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
				String str = obj.getString("list");
				// Built as an ArrayList so the cast at putParcelableArrayList holds. If parseArray
				// yields null, the handler still gets an empty list, not null.
				List<YikaPaymentDetail> list = new ArrayList<YikaPaymentDetail>();
				List<YikaPaymentDetail> tmp = JSON.parseArray(str,YikaPaymentDetail.class);
    			if(tmp != null){
    				list.addAll(tmp);
    			}
				bundle.putParcelableArrayList("data", (ArrayList<YikaPaymentDetail>) list);
			}else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 111;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
