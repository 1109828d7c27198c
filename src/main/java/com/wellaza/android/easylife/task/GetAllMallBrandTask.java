/*
 * Parses the brandList field of a finished request's reply into Brand entries and sends them to
 * the handler as message 62. With skipRunning set, onFinish reports without looking at the
 * context's running flag; otherwise it reports only while the flag is set and clears it first.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.Brand;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetAllMallBrandTask extends BaseTask {

	public GetAllMallBrandTask( 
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
	
	private void running(Object result){
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		// Unlike the other tasks, status depends on whether the parsed object is non-null rather
		// than on an empty-string check; a null result goes straight to status 2.
		JSONObject obj = result != null ? JSON.parseObject(result.toString()) : null;
		if(obj != null){
			bundle.putInt("status", 0);
			String str = obj.getString("brandList");
			List<Brand> list = new ArrayList<Brand>();
			List<Brand> tmp = JSON.parseArray(str,Brand.class);
			if(tmp != null && tmp.size()!=0){
				list.addAll(JSON.parseArray(str,Brand.class));
			}
			bundle.putParcelableArrayList("data", (ArrayList<Brand>) list);
		}else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 62;
		handler.sendMessage(message);
		if(taskListener != null){
			taskListener.onTaskFinish(this, null);
		}
	}

}
