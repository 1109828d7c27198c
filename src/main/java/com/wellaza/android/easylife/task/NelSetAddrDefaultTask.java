/*
 * Reports the outcome of setting the default delivery address as message 130. It acts only when
 * the context's running flag is set. It then clears the flag and puts status 0 with the reply's
 * own status string under data, or status 2 for a null or empty reply. Last, it sends the message
 * and notifies the listener.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 设置收货地址默认选中
 */
public class NelSetAddrDefaultTask extends BaseTask {

    public NelSetAddrDefaultTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object result) {
        if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);

            Message msg = Message.obtain();
            Bundle b = new Bundle();
            if (null != result && !"".equals(result)) {
                b.putInt("status", 0);
                String data = JSON.parseObject(result.toString()).getString(
                        "status");
                // Two statuses travel together: the int status tells whether a reply came, and
                // data holds the server's status text.
                b.putString("data", data);
            } else {
                b.putInt("status", 2);
            }
            msg.setData(b);
            msg.what = 130;
            handler.sendMessage(msg);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
