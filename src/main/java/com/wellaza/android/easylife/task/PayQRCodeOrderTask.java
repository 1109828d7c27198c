/*
 * Passes the QR-code order reply on as message 86 while the context's running flag is set. It
 * copies msg, REQMSG and webURL as strings with status 0, or sets status 2 for a null or empty
 * reply. With the flag clear, nothing is sent.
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
 * <p>
 * 二维码点单接口
 * <p>
 * --创建二维码点单接口
 * 
 */
public class PayQRCodeOrderTask extends BaseTask {

	public PayQRCodeOrderTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);

			Message msg = Message.obtain();
			Bundle b = new Bundle();
			if (null != result && !"".equals(result)) {
				b.putInt("status", 0);
				// The bundle keys match the reply keys exactly, including the upper-case REQMSG.
				JSONObject data = JSON.parseObject(result.toString());
				// msg
				b.putString("msg", data.getString("msg"));
				// reqMSG
				b.putString("REQMSG", data.getString("REQMSG"));
				// webURL
				b.putString("webURL", data.getString("webURL"));
			} else {
				b.putInt("status", 2);
			}
			msg.setData(b);
			msg.what = 86;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
