/*
 * Turns the user-signature update reply into message 50 for the handler, copying the JSON "status"
 * field into "data" as a string. The shared running flag on mContext is the gate: the first finish
 * while it is set clears it and sends, and later ones do nothing. A null or empty body sends
 * status 2 only.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UpdateUserSignTask extends BaseTask
{

    public UpdateUserSignTask(LifeHandler handler, Context context)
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
                JSONObject jsonObject = JSON.parseObject(result.toString());

                // getString converts a numeric status such as 1 into the string "1", so receivers
                // compare strings.
                String orderInfoString = jsonObject.getString("status");

                bundle.putString("data", orderInfoString);

            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 50;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
