/*
 * Copies the JSON "status" field of the reply into "data" and sends it to the handler as message
 * 60, once per setting of the shared running flag on mContext. Status 0 marks a non-empty body and
 * status 2 a null or empty one, in which case no "data" key is set.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class SubUserMsgTask extends BaseTask
{
    public SubUserMsgTask(LifeHandler handler, Context context)
    {
        super(handler, context);
    }

    @Override
    protected void onFinish(final Object result)
    {
        if (mContext.isTaskRunning())
        {
            // Clearing the flag before building the message means a second finish for the same run
            // is ignored.
            mContext.setTaskRunning(false);
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            if (result != null && !"".equals(result))
            {
                bundle.putInt("status", 0);
                JSONObject jsonObject = JSON.parseObject(result.toString());

                // Holds the reply's "status" field, or null if that key is absent.
                String orderInfoString = jsonObject.getString("status");

                bundle.putString("data", orderInfoString);

            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 60;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
