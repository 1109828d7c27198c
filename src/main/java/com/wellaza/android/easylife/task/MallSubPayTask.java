/*
 * Copies six payment fields of a finished task's JSON reply straight into a Bundle for the
 * LifeHandler as message 31, without building a data object. The context's running flag gates the
 * step and is cleared before sending. A null or empty reply gives status 2. Otherwise the fields
 * are stored with status 0, and any task listener is notified last.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class MallSubPayTask extends BaseTask {

    public MallSubPayTask(LifeHandler handler, Context context) {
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
                JSONObject obj = JSON.parseObject(result.toString());
                bundle.putString("errorMsg", obj.getString("errorMsg"));
                bundle.putString("orderCode", obj.getString("orderCode"));
                bundle.putString("goodsName", obj.getString("goodsName"));
                bundle.putString("totalAmount", obj.getString("totalAmount"));
                bundle.putString("webURL", obj.getString("webURL"));
                // The reply field here is spelled reqMSG, but it is stored under the bundle key
                // REQMSG, which is the spelling MallADDOrderTask reads from its reply; receivers
                // must use REQMSG.
                bundle.putString("REQMSG", obj.getString("reqMSG"));
            }
            message.setData(bundle);
            message.what = 31;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
