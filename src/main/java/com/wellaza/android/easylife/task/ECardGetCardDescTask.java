/*
 * Reads a card description from a finished request's reply and sends it to the handler as message
 * 109. The reply's msg field picks the branch: an empty msg means its info field is parsed into a
 * CardDescInfo, and anything else is passed on with null data.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.CardDescInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ECardGetCardDescTask extends BaseTask{

	public ECardGetCardDescTask( LifeHandler handler, Context context) {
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
				String msg = obj.getString("msg");
				// A reply with no msg key gives null here, which is not equal to "", so it takes
				// the else branch with msg and data both null.
				if("".equals(msg)){
					String str = obj.getString("info");
					CardDescInfo cardDescInfo = JSON.parseObject(str, CardDescInfo.class);
					bundle.putString("msg",msg);
					bundle.putParcelable("data", cardDescInfo);
				}else{
					bundle.putString("msg",msg);
					bundle.putParcelable("data", null);
				}
			}else{
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 109;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
