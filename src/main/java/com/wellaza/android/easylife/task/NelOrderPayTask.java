/*
 * Converts the order payment reply into message 136, acting only while the context's running flag
 * is set. It clears the flag and copies reqMSG and webURL into a new MallPayInfo under data, with
 * errorMsg beside it and status 0. A null or empty reply gives status 2. When the flag is clear,
 * nothing is sent.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.MallPayInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 订单支付
 */
public class NelOrderPayTask extends BaseTask {

    public NelOrderPayTask(LifeHandler handler, Context context) {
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
                JSONObject data = JSON.parseObject(result.toString());
                // The bean is filled by setters rather than parsed, so only these two fields are
                // set and any other reply field is not carried.
                MallPayInfo orderInfo = new MallPayInfo();
                orderInfo.setREQMSG(data.getString("reqMSG"));
                orderInfo.setWebURL(data.getString("webURL"));
                String errorMsgStr = data.getString("errorMsg");
                b.putString("errorMsg", errorMsgStr);
                b.putParcelable("data", orderInfo);
            } else {
                b.putInt("status", 2);
            }
            msg.setData(b);
            msg.what = 136;
            handler.sendMessage(msg);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
