/*
 * Passes the status field of a finished logout task's reply to the LifeHandler as message 84. It
 * is guarded by the context's running flag, which it clears first, so each run reports once. A
 * null or empty reply sends status 2. Any task listener is called afterwards.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class LogoutTask extends BaseTask {

    public LogoutTask(LifeHandler handler, Context context) {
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
                // Storing the reply's status as a string under data keeps it from overwriting the
                // bundle's int status key.
                String data = JSON.parseObject(result.toString()).getString("status");
                bundle.putString("data", data);
            }
            message.setData(bundle);
            message.what = 84;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
