/*
 * Decrypts the card list carried in a finished request's reply and sends it to the handler as
 * message 106. When resultRSA is set, the reply's output field is hex text. It is turned into
 * bytes, decrypted through security and split at the first "=", and the text after it is parsed
 * into ECardInfo entries.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.ECardInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

import tk.blazing.common.util.StringUtil;

public class ECardGetCardListTask extends BaseTask{

	public ECardGetCardListTask( LifeHandler handler, Context context) {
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
				// When resultRSA is false, or output below is null or empty, the message carries
				// status 0 with no data key.
				if(resultRSA){
				JSONObject obj = JSON.parseObject(result.toString());
				List<ECardInfo> list = new ArrayList<ECardInfo>();
				String output = obj.getString("output");
				if(output != null &&!"".equals(output)){
					// decrypted payload has the form "key=<json list>"
					String[] value = new String(security.decrypt(StringUtil.convertStringToHexBytes(output))).split("=", 2);
					if(value!= null){
						// A payload holding no "=" does not split into two parts. It then
						// yields an empty list, not an error.
						if(value.length == 2){
							List<ECardInfo> tmp = JSON.parseArray(value[1],ECardInfo.class);
							if(tmp != null){
								list.addAll(tmp);
							}							
						}
						bundle.putParcelableArrayList("data", (ArrayList<ECardInfo>) list);
					}else{
						bundle.putInt("status", 2);
					}
				}
				}
			}else{
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 106;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
