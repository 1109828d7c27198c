/*
 * Passes the reply's "status" and "msg" fields to the handler in message 74. It is delivered once
 * per setting of the running flag on mContext, which it clears. A null or empty body leaves the
 * int status 2 and no msg.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class YikaCanTopUpTask extends BaseTask
{
    public YikaCanTopUpTask(LifeHandler handler, Context context)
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
                // This string overwrites the int 0 under the same "status" key, so on this path
                // "status" must be read with getString.
                bundle.putString("status", object.getString("status"));
                bundle.putString("msg", object.getString("msg"));
            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 74;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
