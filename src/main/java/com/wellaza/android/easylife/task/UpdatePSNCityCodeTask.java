/*
 * Delivers the city-code update reply to the handler as message 72, with the JSON "count" field as
 * a string under "data". The skipRunning value given to the constructor decides whether the shared
 * running flag on mContext takes part. Message building lives in running, so both paths share it.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UpdatePSNCityCodeTask extends BaseTask
{
    public UpdatePSNCityCodeTask(LifeHandler handler, Context context, boolean skipRunning)
    {
        super(handler, context, skipRunning);
    }

    @Override
    protected void onFinish(final Object result)
    {
        // With skipRunning set, the running flag is neither checked nor cleared, so the reply is
        // delivered regardless and a flag set by another task stays set.
        if (skipRunning)
        {
            running(result);
        }
        else
        {
            if (mContext.isTaskRunning())
            {
                mContext.setTaskRunning(false);
                running(result);
            }
        }
    }

    /**
     * Builds and sends the message and notifies the listener; the caller must handle the flag
     * beforehand.
     */
    private void running(Object result)
    {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        if (result != null && !"".equals(result))
        {
            bundle.putInt("status", 0);
            JSONObject jsonObject = JSON.parseObject(result.toString());
            String orderInfoString = jsonObject.getString("count");

            bundle.putString("data", orderInfoString);
        }
        else
        {
            bundle.putInt("status", 2);
        }
        message.setData(bundle);
        message.what = 72;
        handler.sendMessage(message);

        if (null != taskListener)
        {
            taskListener.onTaskFinish(this, null);
        }
    }
}
