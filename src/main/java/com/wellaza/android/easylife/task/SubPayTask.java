/*
 * Reads the submitted-payment reply and posts it to the handler as message 22. It first clears the
 * shared running flag on mContext, so only a finish arriving while that flag is set is delivered.
 * A non-empty body gives status 0 with orderCode, webURL and REQMSG copied as strings, and a null
 * or empty body gives status 2 only.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class SubPayTask extends BaseTask
{
    public SubPayTask(LifeHandler handler, Context context)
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
            // Any key missing from the JSON is stored as a null value, since getString returns
            // null for absent keys.
            if (result != null && !"".equals(result))
            {
                bundle.putInt("status", 0);
                JSONObject object = JSON.parseObject(result.toString());
                bundle.putString("orderCode", object.getString("orderCode"));
                bundle.putString("webURL", object.getString("webURL"));
                bundle.putString("REQMSG", object.getString("REQMSG"));
            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 22;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                // The listener receives null here; the parsed values reach callers only through
                // the message bundle.
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
