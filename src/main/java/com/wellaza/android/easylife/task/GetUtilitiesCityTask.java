/*
 * Delivers the city list from a finished task's reply to the LifeHandler as message 79. The work
 * is guarded by the context's running flag, which is cleared before anything is sent, so one run
 * reports once. A null or empty reply yields status 2. Otherwise the cityList field is parsed into
 * UtilitiesCity objects and stored under data with status 0, after which any task listener is told
 * the task finished.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.UtilitiesCity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetUtilitiesCityTask extends BaseTask {

    public GetUtilitiesCityTask(LifeHandler handler, Context context) {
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
                String listString = JSON.parseObject(result.toString()).getString("cityList");
                // cityList is read as a string and then parsed again as an array; when parseArray
                // yields null, an empty list is still put under data, so receivers in this branch
                // never see a missing list.
                List<UtilitiesCity> objJson = JSON.parseArray(listString, UtilitiesCity.class);
                ArrayList<UtilitiesCity> list = new ArrayList<UtilitiesCity>();
                if (objJson != null) {
                    list.addAll(objJson);
                }
                bundle.putParcelableArrayList("data", list);
            }
            message.setData(bundle);
            message.what = 79;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
