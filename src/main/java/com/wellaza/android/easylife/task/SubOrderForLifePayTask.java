/*
 * Handles the reply to a mall order payment request. While the context's task-running flag is set,
 * it clears the flag and posts message what 136 to the LifeHandler. The order's REQMSG and orderId
 * go into a MallPayInfoForConven parcel under "data". isCanProcess, infoMsg, errorMsg and retCode
 * travel as separate strings beside it.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.MallPayInfoForConven;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 易享购下单任务
 *
 */
public class SubOrderForLifePayTask extends BaseTask {

	public SubOrderForLifePayTask(LifeHandler handler, Context context) {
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
				MallPayInfoForConven info = new MallPayInfoForConven();
				String isCanProcess = obja.getString("isCanProcess");//0　是返回数据 上线不能交易 1 返回错误消息
				String infoMsg = obja.getString("infoMsg");//错误消息提示
				data.putString("isCanProcess", isCanProcess);
				data.putString("infoMsg", infoMsg);
				info.setREQMSG(obja.getString("REQMSG"));
				// The reply's "orderId" is stored through setOrderCode, so receivers read it as
				// the order code.
				info.setOrderCode(obja.getString("orderId"));
				String errorMsg = obja.getString("errorMsg");
				String retCode = obja.getString("retCode");
				data.putString("errorMsg", errorMsg);
				data.putString("retCode", retCode);
				data.putParcelable("data", info);
			} else {
				// A null or empty reply posts status 2 with none of the string keys and no parcel.
				data.putInt("status", 2);
			}
			msg.setData(data);
			msg.what = 136; // 生成易享购订单支付
			handler.sendMessage(msg);
			if (null != taskListener) {
				taskListener.onTaskFinish(this,null);
			}
		}
	}
}
