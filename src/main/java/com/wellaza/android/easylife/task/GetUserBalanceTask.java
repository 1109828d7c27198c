/*
 * Forwards the accountBalance field of a finished task's JSON reply to the LifeHandler as message
 * 54. onFinish decides whether to honour the context's running flag. With skipRunning set, it
 * always calls running and leaves the flag untouched. Otherwise it acts only while the flag is
 * set, and clears it first. running bundles status 2 for a null or empty reply, or status 0 plus
 * the balance string under data, then notifies any task listener.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class GetUserBalanceTask extends BaseTask {

    public GetUserBalanceTask(LifeHandler handler, Context context, boolean skipRunning) {
        super(handler, context, skipRunning);
    }

    @Override
    protected void onFinish(Object result) {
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
            // The balance is passed on as the raw string from the reply, so no number parsing or
            // rounding happens here, and a missing field leaves data null while status is still 0.
            String accountBalance = JSON.parseObject(result.toString()).getString("accountBalance");
            bundle.putString("data", accountBalance);
        }
        message.setData(bundle);
        message.what = 54;
        handler.sendMessage(message);
        if (taskListener != null) {
            taskListener.onTaskFinish(this, null);
        }
    }

}
