/*
 * Forwards the photo-update reply's JSON "status" field to the handler as the string "data" in
 * message 83. It runs only while the running flag on mContext is set, and clears that flag so the
 * same run cannot report twice. A null or empty body gives the int status 2 and no "data".
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UpdatePersonPhotoTask extends BaseTask
{

    public UpdatePersonPhotoTask(LifeHandler handler, Context context)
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

                String orderInfoString = jsonObject.getString("status");

                // A reply without "status" stores null under "data", so readers need a null check.
                bundle.putString("data", orderInfoString);

            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 83;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
