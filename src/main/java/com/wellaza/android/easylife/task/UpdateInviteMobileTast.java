/*
 * Reports the invite-mobile update reply to the handler as message 163. It is delivered only while
 * the running flag on mContext is set, and that flag is cleared. A null or empty body leaves an
 * int status 2; a non-empty one ends with the JSON "status" field as a string under the same
 * "status" key.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UpdateInviteMobileTast extends BaseTask
{
    public UpdateInviteMobileTast(LifeHandler handler, Context context)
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
                String status = jsonObject.getString("status");
                // A Bundle keeps one value per key, so this string replaces the int 0 put above.
                // Receivers must read "status" as a string on this path and as an int on the empty
                // path.
                bundle.putString("status",status);
            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 163;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
