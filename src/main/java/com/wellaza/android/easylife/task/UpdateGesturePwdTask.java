/*
 * Sends the gesture-password update reply to the handler as message 65; sending is gated by the
 * running flag on mContext, which it also clears. It reads the JSON key "state" and places that
 * string under "data". Null or empty input yields status 2 only.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UpdateGesturePwdTask extends BaseTask
{

    public UpdateGesturePwdTask(LifeHandler handler, Context context)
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
                // Status 0 is set before parsing, so it reflects only that a body arrived, not
                // what "state" says.
                bundle.putInt("status", 0);
                JSONObject jsonObject = JSON.parseObject(result.toString());

                // A reply that lacks "state" yields null here, and "data" is then stored as null.
                String orderInfoString = jsonObject.getString("state");

                bundle.putString("data", orderInfoString);

            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 65;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
