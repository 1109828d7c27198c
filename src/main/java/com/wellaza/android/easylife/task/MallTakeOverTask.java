/*
 * Passes the integer status of a finished task's reply to the LifeHandler as message 32. It runs
 * once per run under the context's running flag. A null or empty reply gives status 2. Otherwise
 * status is 0, and the reply's value is added under sta when present.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class MallTakeOverTask extends BaseTask {

    public MallTakeOverTask(LifeHandler handler, Context context) {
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
                Integer sta = JSON.parseObject(result.toString()).getInteger("status");
                // putInt takes an int, so unboxing a null Integer would throw; a reply without
                // status therefore leaves sta out rather than failing. The key sta keeps this
                // value apart from the bundle's own status 0.
                if (sta != null) {
                    bundle.putInt("sta", sta);
                }
            }
            message.setData(bundle);
            message.what = 32;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
