/*
 * Relays the reply's REQMSG, webURL, orderCode and errorMsg strings to the handler in message 138.
 * It sends only while the running flag on mContext is set, clearing that flag first, and tells the
 * listener afterwards. A null or empty body yields status 2 and none of the strings.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class WalletAddTask extends BaseTask
{

    public WalletAddTask(LifeHandler handler, Context context)
    {
        super(handler, context);
    }

    @Override
    protected void onFinish(final Object result)
    {
        if (mContext.isTaskRunning())
        {
            mContext.setTaskRunning(false);
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            if (result != null && !"".equals(result))
            {
                // Status 0 is set even when errorMsg is present, so a server-side error is visible
                // only through errorMsg.
                bundle.putInt("status", 0);
                JSONObject object = JSON.parseObject(result.toString());
                String reqMSG = object.getString("REQMSG");
                String webURL = object.getString("webURL");
                String orderCode = object.getString("orderCode");
                String errorMsg = object.getString("errorMsg");
                bundle.putString("errorMsg", errorMsg);
                // The bundle key is "reqMSG", not "REQMSG" as in the JSON, so receivers must use
                // this form.
                bundle.putString("reqMSG", reqMSG);
                bundle.putString("webURL", webURL);
                bundle.putString("orderCode", orderCode);
            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 138;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
