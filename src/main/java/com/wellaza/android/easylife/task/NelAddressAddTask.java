/*
 * Turns the server reply to an address save into a handler message. onFinish acts only while the
 * context's task-running flag is set. It clears the flag and puts status 0 with the reply's own
 * status string under data, or status 2 for a null or empty reply. It then posts the message under
 * the code held in what, which setMessageWhat can change before the task finishes.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 收货地址添加任务
 */
public class NelAddressAddTask extends BaseTask {

    // address/add answers on 129 and address/edit on 131, as the caller sets them.
    private int what = 129;

    public NelAddressAddTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void setMessageWhat(int messageWhat) {
        super.setMessageWhat(messageWhat);
        // onFinish reads this copy, so a code set after onFinish has run does not change the
        // message already sent.
        this.what = messageWhat;
    }

    @Override
    protected void onFinish(Object result) {
        // If the flag was already cleared, the reply is dropped: no message is sent and the
        // listener is not called.
        if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);

            Message msg = Message.obtain();
            Bundle b = new Bundle();
            if (null != result && !"".equals(result)) {
                b.putInt("status", 0);
                String str = JSON.parseObject(result.toString()).getString(
                        "status");
                b.putString("data", str);
            } else {
                b.putInt("status", 2);
            }
            msg.setData(b);
            msg.what = what;
            handler.sendMessage(msg);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
