/*
 * Posts the card-unbinding reply to the handler as message 59, carrying the JSON "status" field as
 * a string under "data". The shared running flag on mContext is checked and cleared first, so a
 * finish while the flag is off is dropped. A null or empty body gives status 2 with no "data".
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UnBindCardsTask extends BaseTask
{

    public UnBindCardsTask(LifeHandler handler, Context context)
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
            // An empty string counts the same as null here; a body of only whitespace is not empty
            // and is passed to the parser.
            if (result != null && !"".equals(result))
            {
                bundle.putInt("status", 0);
                JSONObject jsonObject = JSON.parseObject(result.toString());

                String orderInfoString = jsonObject.getString("status");

                bundle.putString("data", orderInfoString);

            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 59;
            handler.sendMessage(message);

            // The listener is called after sendMessage, so the message is already queued when
            // onTaskFinish runs.
            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
