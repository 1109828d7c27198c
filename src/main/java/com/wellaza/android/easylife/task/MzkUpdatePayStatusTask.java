/*
 * Forwards the errorMsg field of a finished task's reply to the LifeHandler as message 153. It
 * acts only while the context's running flag is set, clearing it first. A null or empty reply
 * sends status 2, and any task listener is called after the message goes out.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class MzkUpdatePayStatusTask extends BaseTask {

    public MzkUpdatePayStatusTask(LifeHandler handler, Context context) {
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
                // errorMsg is stored even when the reply lacks it, so status 0 can arrive with a
                // null errorMsg; status only says a reply came, not that it succeeded.
                String errorMsg = JSON.parseObject(result.toString()).getString("errorMsg");
                bundle.putString("errorMsg", errorMsg);
            }
            message.setData(bundle);
            message.what = 153;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
