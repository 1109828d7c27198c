/*
 * Completes a registration request. When the context's task-running flag is set, it clears it,
 * reads the reply as a RegistInfo, logs the new user into the Session on success and posts the
 * outcome as message what 15.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.RegistInfo;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 注册任务
 */
public class RegistTask extends BaseTask {

    /**
     * Supplied by the caller and handed to the Session login unchanged; the reply does not provide
     * it.
     */
    private String touchPassword;

    public RegistTask(LifeHandler handler, Context context, String touchpassword) {
        super(handler, context);
        this.touchPassword = touchpassword;

    }

    @Override
    protected void onFinish(Object response) {

        if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            if (null != response && !"".equals(response)) {
                data.putInt("status", 0);
                RegistInfo info = JSON.parseObject(response.toString(),
                        RegistInfo.class);
                // The mobile field doubles as the result code. A missing object, an empty mobile
                // or "-1" gives data -1, and "-2" gives data -2. Any other value, null included,
                // is taken as the registered number. For example, mobile "-2" posts status 0 with
                // data -2 and no login.
                if ((null == info || "".equals(info.getMobile()) || "-1".equals(info
                        .getMobile()))) {
                    data.putInt("data", -1);
                } else if ("-2".equals(info.getMobile())) {
                    data.putInt("data", -2);
                } else {
                    Session.getInstance().login("",
                            info.getMobile(), info.getUid(), info.getSid(),
                            info.getToken(), touchPassword, "", "", "", "");
                    data.putInt("data", 1);// 注册成功
                }
            } else {
                data.putInt("status", 2);
            }
            msg.setData(data);
            msg.what = 15; // 注册
            handler.sendMessage(msg);
            if (null != taskListener) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
