/*
 * Passes the status field of a finished task's reply to the LifeHandler as message 97. It runs
 * once per run under the context's running flag, clearing it first. A null or empty reply maps to
 * status 2. Otherwise the reply maps to status 0, and any task listener is told last.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class HasMobileTask extends BaseTask {

    public HasMobileTask(LifeHandler handler, Context context) {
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
                // The reply's own status is kept apart from the bundle's int status by being
                // stored as a string under data.
                String status = JSON.parseObject(result.toString()).getString("status");
                bundle.putString("data", status);
            }
            message.setData(bundle);
            message.what = 97;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
