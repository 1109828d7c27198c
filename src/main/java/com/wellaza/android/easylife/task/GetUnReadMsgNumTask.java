/*
 * Converts the unread-count reply into a message with what 71, carrying the count text under
 * "data" with status 0, or status 2 when the reply is empty. With skipRunning set, the shared
 * running flag is neither required nor cleared. Otherwise the message is posted only while the
 * flag is set, and the flag is cleared first.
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
 * 未读消息数：回复 "output" 解密后为 "count=N"，N 放在 "data"，what 71
 */
public class GetUnReadMsgNumTask extends BaseTask {

	public GetUnReadMsgNumTask(LifeHandler handler, Context context, boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		if (skipRunning || mContext.isTaskRunning()) {
			if (!skipRunning) {
				mContext.setTaskRunning(false);
			}
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				String count = JSON.parseObject(result.toString()).getString("output");
				// Only with resultRSA is output hex-decoded, decrypted and then cut after the
				// first '='; e.g. "count=5" gives "5", and text without '=' is kept whole.
				if (resultRSA && count != null) {
					count = new String(security.decrypt(StringUtil.convertStringToHexBytes(count)));
					int i = count.indexOf('=');
					if (i >= 0) {
						count = count.substring(i + 1);
					}
				}
				// This is null when the reply has no output field.
				bundle.putString("data", count);
			}
			message.setData(bundle);
			message.what = 71;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
