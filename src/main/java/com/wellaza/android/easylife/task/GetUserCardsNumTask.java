/*
 * Forwards the count field of a finished task's JSON reply to the LifeHandler as message 55. It
 * uses the same skipRunning choice as the other flag-optional tasks: skip means always report,
 * otherwise report once while the context's running flag is set. running puts status 2 for a null
 * or empty reply, or status 0 with count as a string under data, and then notifies any task
 * listener.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class GetUserCardsNumTask extends BaseTask {

    public GetUserCardsNumTask(LifeHandler handler, Context context, boolean skipRunning) {
        super(handler, context, skipRunning);
    }

    @Override
    protected void onFinish(Object result) {
        // Because the flag is only read on the non-skip path, a skipRunning task reports even when
        // the flag is already false, and it never resets the flag for others.
        if (skipRunning) {
            running(result);
        } else if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);
            running(result);
        }
    }

    private void running(Object result) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        if (result == null || "".equals(result)) {
            bundle.putInt("status", 2);
        } else {
            bundle.putInt("status", 0); // only when result return
            String count = JSON.parseObject(result.toString()).getString("count");
            bundle.putString("data", count);
        }
        message.setData(bundle);
        message.what = 55;
        handler.sendMessage(message);
        if (taskListener != null) {
            taskListener.onTaskFinish(this, null);
        }
    }

}
