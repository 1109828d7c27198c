/*
 * Turns a response into key-value string extras sent with what 11, only while mContext's running
 * flag is set, clearing the flag first. When resultRSA is set, the output field goes through
 * StringUtil.convertStringToHexBytes, is decrypted by security, read as text and split into pairs
 * on & and =; otherwise the bundle carries only status 0.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import tk.blazing.common.util.StringUtil;

/**
 * 用户登陆发送消息任务
 */
public class GetMessageCodeTask extends BaseTask{
	
	/**
	 * Takes Context before LifeHandler, the reverse of the other tasks here, and passes them to
	 * super in the order BaseTask takes.
	 */
	public GetMessageCodeTask(Context c, LifeHandler h){
		super(h, c);
	}
	
	@Override
	protected void onFinish(Object result) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message message = Message.obtain();

			Bundle bundle = new Bundle();
			if(result == null || "".equals(result)){
				bundle.putInt("status", 2);
			}else{
				bundle.putInt("status", 0);
				if(resultRSA){
					String objStr = JSON.parseObject(result.toString()).getString("output");
					String[] outs = new String(security.decrypt(StringUtil.convertStringToHexBytes(objStr))).split("&");				
					for(String s : outs){
						String [] x = s.split("=");
						// Pairs with an empty key are skipped; for example the decrypted text
						// a=1&b=&=x yields a="1" and b="", while =x is dropped because its key is
						// empty.
						if(x.length < 1 || x[0] == null || "".equals(x[0])){
							continue;
						}
						if(x.length == 1 || x[1] == null || "".equals(x[1])){
							bundle.putString(x[0], "");
						}else{
							// Only the first value is kept when a pair has more than one = sign,
							// so a=1=2 stores a="1".
							bundle.putString(x[0], x[1]);
						}
					}
				}
			}
			message.setData(bundle);
			message.what = 11;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
