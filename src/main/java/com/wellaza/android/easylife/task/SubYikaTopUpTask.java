/*
 * Hands the top-up reply's webURL and REQMSG strings to the handler in a message tagged 46.
 * Delivery depends on the running flag on mContext, which this method clears. With the flag
 * already off, the result is dropped and the listener is not notified. A null or empty body sends
 * status 2 with neither string.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class SubYikaTopUpTask extends BaseTask
{
    public SubYikaTopUpTask(LifeHandler handler, Context context)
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
                bundle.putInt("status", 0);
                // Missing keys come through as null values in the bundle rather than as absent
                // keys.
                JSONObject object = JSON.parseObject(result.toString());
                bundle.putString("webURL", object.getString("webURL"));
                bundle.putString("REQMSG", object.getString("REQMSG"));
            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 46;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
