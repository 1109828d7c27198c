/*
 * Maps the pay-now reply onto message 142. The whole reply object, not a nested field, is bound to
 * NelOrderAmountInfo under orderAmountInfo, and errorMsg is copied beside it. Status is 0 for any
 * non-empty reply and 2 for a null or empty one. The running flag is cleared before anything else.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.NelOrderAmountInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 立即支付
 */
public class NelCartOrderPayTask extends BaseTask {

	public NelCartOrderPayTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		mContext.setTaskRunning(false);

		Message msg = Message.obtain();
		Bundle b = new Bundle();
		if (null != result && !"".equals(result)) {
			b.putInt("status", 0);
			JSONObject data = JSON.parseObject(result.toString());
			String errorMsgStr = data.getString("errorMsg");
			// Serialising data back to text lets the same top-level fields feed both errorMsg and
			// the bean.
			NelOrderAmountInfo info = JSON.parseObject(data.toString(),
					NelOrderAmountInfo.class);
			b.putString("errorMsg", errorMsgStr);
			b.putParcelable("orderAmountInfo", info);
		} else {
			b.putInt("status", 2);
		}
		msg.setData(b);
		msg.what = 142;
		handler.sendMessage(msg);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
