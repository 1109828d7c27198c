/*
 * Posts the qrcode and digitcode text fields of a response as separate string extras with what 96,
 * only while mContext's running flag is set and after clearing it.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 获取商家扫描二维码
 *
 */
public class GetMallQRcodeTask extends BaseTask {

	
	public GetMallQRcodeTask(LifeHandler h, Context c){
		super(h, c);
	}
	
	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();

			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				
				JSONObject obj = JSON.parseObject(result.toString());
				
				//获取扫描二维码
				String jsonResult = obj.getString("qrcode");
				// The two fields are read on their own; either may be null in the bundle while
				// status is still 0, so {"qrcode":"x"} gives a null digitcode.
				String jsonResultC = obj.getString("digitcode");
				
				bundle.putString("qrcode", jsonResult);
				bundle.putString("digitcode", jsonResultC);
			}
			message.setData(bundle);
			message.what = 96;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
