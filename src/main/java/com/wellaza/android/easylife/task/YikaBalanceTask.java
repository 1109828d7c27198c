/*
 * Sends the reply's "balance" field as a string under "data" in message 44 to the handler. Only a
 * finish that finds the running flag on mContext set is delivered, and that finish clears the
 * flag. A null or empty body gives status 2 and no balance.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class YikaBalanceTask extends BaseTask
{
    public YikaBalanceTask(LifeHandler handler, Context context)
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
                JSONObject object = JSON.parseObject(result.toString());
                // A numeric balance such as 12.5 arrives as the string "12.5", and a missing key
                // stores null.
                bundle.putString("data", object.getString("balance"));
            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 44;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
