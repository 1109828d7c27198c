/*
 * Delivers the yikaPaymentDetailList field of a finished task's reply to the LifeHandler as
 * message 45, parsed as YikaPaymentDetail objects. It does nothing unless the context's running
 * flag is set, and it clears that flag before building the message, so each run reports once. A
 * null or empty reply gives status 2. Otherwise it gives status 0 and a list under data, followed
 * by the task listener callback.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.YikaPaymentDetail;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetYikaPaymentDetailsTask extends BaseTask {

    public GetYikaPaymentDetailsTask(LifeHandler handler, Context context) {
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
                String listString = JSON.parseObject(result.toString()).getString("yikaPaymentDetailList");
                ArrayList<YikaPaymentDetail> list = new ArrayList<YikaPaymentDetail>();
                // If parseArray returns null, the list made above stays empty but is still
                // bundled, so receivers can read data without a null check when status is 0.
                List<YikaPaymentDetail> objJson = JSON.parseArray(listString, YikaPaymentDetail.class);
                if (objJson != null) {
                    list.addAll(objJson);
                }
                bundle.putParcelableArrayList("data", list);
            }
            message.setData(bundle);
            message.what = 45;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
