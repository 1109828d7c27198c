/*
 * Delivers the projList entries of a finished task's reply to the LifeHandler as message 80, each
 * parsed as a PayProject. Only a run that finds the context's running flag set does anything, and
 * it clears the flag first. Status 2 marks a null or empty reply. Status 0 comes with a list under
 * data, and any task listener is called last.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.PayProject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetUtilitiesKindsTask extends BaseTask {

    public GetUtilitiesKindsTask(LifeHandler handler, Context context) {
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
                String listString = JSON.parseObject(result.toString()).getString("projList");
                // A null result from parseArray leaves the list empty rather than absent;
                // PayProject must be Parcelable for the bundle put to compile.
                List<PayProject> objJson = JSON.parseArray(listString, PayProject.class);
                ArrayList<PayProject> list = new ArrayList<PayProject>();
                if (objJson != null) {
                    list.addAll(objJson);
                }
                bundle.putParcelableArrayList("data", list);
            }
            message.setData(bundle);
            message.what = 80;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
