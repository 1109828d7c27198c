/*
 * Builds a MallPayInfo from a finished order task's JSON reply and sends it to the LifeHandler as
 * message 29. It acts only while the context's running flag is set, clearing it first. A null or
 * empty reply gives status 2. Otherwise five string fields are copied into the new object, which
 * goes under data with status 0, and any task listener is told last.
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

public class MallADDOrderTask extends BaseTask {

    public MallADDOrderTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object result) {
        if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            if (result == null || "".equals(result)) {
                bundle.putInt("status", 2);
            } else {
                bundle.putInt("status", 0); // only when result return
                JSONObject obj = JSON.parseObject(result.toString());
                // Only the five fields set below are copied, and each is taken as a string, so a
                // numeric totalAmount arrives as text. A field missing from the reply leaves its
                // setter given null.
                MallPayInfo orderInfo = new MallPayInfo();
                orderInfo.setREQMSG(obj.getString("REQMSG"));
                orderInfo.setOrderCode(obj.getString("orderCode"));
                orderInfo.setGoodsName(obj.getString("goodsName"));
                orderInfo.setTotalAmount(obj.getString("totalAmount"));
                orderInfo.setWebURL(obj.getString("webURL"));
                bundle.putParcelable("data", orderInfo);
            }
            message.setData(bundle);
            message.what = 29;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
