/*
 * Passes the refund reply's "status" field to the handler as a string under "data", in a message
 * tagged 113. The running flag on mContext gates delivery: it is cleared on the first finish, and
 * a finish that finds it already off sends nothing. A null or empty body produces only the int
 * status 2.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class SubRefundTask extends BaseTask
{
    public SubRefundTask(LifeHandler handler, Context context)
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
                // The int "status" key and the string read from the JSON "status" field are
                // separate; the JSON value goes under "data".
                bundle.putInt("status", 0);
                JSONObject jsonObject = JSON.parseObject(result.toString());
                String data = jsonObject.getString("status");
                bundle.putString("data", data);
            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 113;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
