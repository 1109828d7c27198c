/*
 * Delivers the provList field of a finished task's reply to the LifeHandler as message 49, parsed
 * into UtilitiesProvince objects. The context's running flag gates the whole step and is cleared
 * at once, so a second onFinish in the same run sends nothing. The reply maps to status 2 when
 * null or empty. Otherwise it maps to status 0 with a list under data, and any task listener is
 * notified afterwards.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.UtilitiesProvince;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetUtilitiesProvinceTask extends BaseTask {

    public GetUtilitiesProvinceTask(LifeHandler handler, Context context) {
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
                String listString = JSON.parseObject(result.toString()).getString("provList");
                // When parseArray yields null, the empty list below is still bundled, so a status
                // 0 message always carries a data list.
                List<UtilitiesProvince> objJson = JSON.parseArray(listString, UtilitiesProvince.class);
                ArrayList<UtilitiesProvince> list = new ArrayList<UtilitiesProvince>();
                if (objJson != null) {
                    list.addAll(objJson);
                }
                bundle.putParcelableArrayList("data", list);
            }
            message.setData(bundle);
            message.what = 49;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
