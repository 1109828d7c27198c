/*
 * Delivers the unitList field of a finished task's reply to the LifeHandler as message 81, parsed
 * as PayUnit objects and stored under data. It reads the same JSON key as GetUnitListTask, but it
 * uses a different element type, bundle key and message code. It runs only while the context's
 * running flag is set, clearing it first. A null or empty reply sends status 2, and the task
 * listener, if any, is called last.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.PayUnit;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetUtilitiesUnitsTask extends BaseTask {

    public GetUtilitiesUnitsTask(LifeHandler handler, Context context) {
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
                String listString = JSON.parseObject(result.toString()).getString("unitList");
                // A null parse result leaves an empty list, so data is always present when status
                // is 0.
                List<PayUnit> objJson = JSON.parseArray(listString, PayUnit.class);
                ArrayList<PayUnit> list = new ArrayList<PayUnit>();
                if (objJson != null) {
                    list.addAll(objJson);
                }
                bundle.putParcelableArrayList("data", list);
            }
            message.setData(bundle);
            message.what = 81;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
