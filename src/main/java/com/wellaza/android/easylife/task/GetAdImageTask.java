/*
 * Parses the adList field of a finished request's reply into AdInfo entries and sends them to the
 * handler as message 8. onFinish decides whether to honour the context's running flag: with
 * skipRunning set it always reports, and otherwise only while the flag is set, clearing it first.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.AdInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetAdImageTask extends BaseTask {

	public GetAdImageTask( 
			LifeHandler handler, Context context,boolean skipRunning) {
		super(handler,context,skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		if(skipRunning){
			running(result);
		}else{
			if(mContext.isTaskRunning()){
				mContext.setTaskRunning(false);
				running(result);
			}
		}
	}
	
	/**
	 * Shared by both paths of onFinish; it never touches the running flag, so callers own that
	 * step.
	 */
	private void running(Object result){
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		if(result != null && !"".equals(result)){
			bundle.putInt("status", 0);
			String str = JSON.parseObject(result.toString()).getString("adList");
			List<AdInfo> list = new ArrayList<AdInfo>();
			List<AdInfo> tmp = JSON.parseArray(str,AdInfo.class);
			if(tmp != null){
				list.addAll(tmp);
			}
			bundle.putParcelableArrayList("data", (ArrayList<AdInfo>) list);
		}else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 8;
		handler.sendMessage(message);
		if(taskListener != null){
			taskListener.onTaskFinish(this, null);
		}
	}

}
