/*
 * Packs the reply's REQMSG and webURL into a PayInfo and sends it to the handler as a Parcelable
 * under "data" in message 56. Only a finish arriving while the running flag on mContext is set is
 * delivered, and that flag is cleared on the way. A null or empty body gives status 2 with no
 * PayInfo.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.PayInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UserCashTask extends BaseTask
{

    public UserCashTask(LifeHandler handler, Context context)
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

                // PayInfo is filled by hand from just these two fields, so other reply fields are
                // not carried. A PayInfo is created even when both fields are missing.
                PayInfo object = new PayInfo();

                object.setREQMSG(jsonObject.getString("REQMSG"));
                object.setWebURL(jsonObject.getString("webURL"));
                
                bundle.putParcelable("data", object);
            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 56;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
