/*
 * Parses the nested "versionCheck" object of the reply into a VersionCheckVO and sends it as a
 * Parcelable under "data" in message 43. The running flag on mContext gates the send and is
 * cleared first. A null or empty body gives status 2. A body without "versionCheck" still gives
 * status 0, with "data" null.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.VersionCheckVO;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class VersionCheckTask extends BaseTask
{

    public VersionCheckTask(LifeHandler handler, Context context)
    {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object result)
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
                String orderInfoString = jsonObject.getString("versionCheck");
                // The nested value is read back as text and parsed a second time, so fastjson can
                // map it onto VersionCheckVO's fields.
                VersionCheckVO object = JSON.parseObject(orderInfoString,
                        VersionCheckVO.class);
                bundle.putParcelable("data", object);
            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 43;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
