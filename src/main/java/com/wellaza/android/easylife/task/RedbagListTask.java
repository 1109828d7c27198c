/*
 * Builds the user's red-packet voucher list from a server reply and posts it to the LifeHandler as
 * message what 150, provided the context's task-running flag is set, which it clears. A non-empty
 * reply always yields a "data" list, possibly empty. A null or empty reply yields status 2 and no
 * list.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.PsnVouchers;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包列表
 */
public class RedbagListTask extends BaseTask {

	public RedbagListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object response) {
		
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			if (null != response && !"".equals(response)) {
				data.putInt("status", 0);
				JSONObject obja = JSON.parseObject(response.toString());
				String vouchersListStr = obja.getString("vouchersList");
				List<PsnVouchers> vouchersList = JSON.parseArray(vouchersListStr,PsnVouchers.class);
				ArrayList<PsnVouchers> vouchersArrayList = new ArrayList<PsnVouchers>();
				// A missing or empty "vouchersList" leaves the ArrayList empty rather than null,
				// so "data" is always present when status is 0.
				if (vouchersList != null && vouchersList.size() > 0) {
					vouchersArrayList.addAll(vouchersList);
				}
				data.putParcelableArrayList("data", vouchersArrayList); 
			} else {
				data.putInt("status", 2);
			}
			msg.setData(data);
			msg.what = 150; //   红包列表Task
			handler.sendMessage(msg);
			if (null != taskListener) {
				taskListener.onTaskFinish(this,null);
			}
		}
	}
}
