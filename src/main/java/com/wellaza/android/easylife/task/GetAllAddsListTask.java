/*
 * Parses the addressList field of a finished request's reply into Address entries and sends them
 * to the handler as message 27, gated and reset by the context's running flag.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.Address;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetAllAddsListTask extends BaseTask{

	public GetAllAddsListTask( LifeHandler handler, Context context) {
		super(handler, context);
	}
	@Override
	protected void onFinish(Object result) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			// As in the e-card tasks, null or an empty string gives status 2 here; anything else
			// goes on to JSON parsing.
			if(result != null && result.toString().length() != 0){
				bundle.putInt("status", 0);
				String str = JSON.parseObject(result.toString()).getString("addressList");
				List<Address> list = new ArrayList<Address>();
				List<Address> tmp = JSON.parseArray(str,Address.class);
				// The text is parsed again for addAll. The list is filled only when the first
				// parse gave one or more entries, so an empty or absent addressList sends an empty
				// list under status 0.
				if(tmp != null && tmp.size()!=0){
					list.addAll(JSON.parseArray(str,Address.class));
				}
				bundle.putParcelableArrayList("data", (ArrayList<Address>) list);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 27;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
