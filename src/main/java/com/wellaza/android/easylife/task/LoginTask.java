/*
 * Parses a finished login task's whole JSON reply into a LoginData object and sends it to the
 * LifeHandler as message 3. It runs once per run under the context's running flag, clearing it
 * before sending. A null or empty reply sends status 2 with no data, and any task listener is
 * notified last.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.LoginData;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class LoginTask extends BaseTask {

    public LoginTask(LifeHandler handler, Context context) {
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
                // The whole reply maps onto LoginData, which must be Parcelable for putParcelable
                // to compile; no individual field is checked here.
                LoginData data = JSON.parseObject(result.toString(), LoginData.class);
                bundle.putParcelable("data", data);
            }
            message.setData(bundle);
            message.what = 3;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
