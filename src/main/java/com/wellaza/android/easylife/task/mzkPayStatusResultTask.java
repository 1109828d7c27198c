/*
 * Parses the nested "icCardOrderInfo" object of the reply into an ICCardOrderInfo and sends it as
 * a Parcelable under "data" in message 154. The running flag on mContext gates the send and is
 * cleared before the message is built. A null or empty body gives status 2, and a body lacking the
 * nested object gives status 0 with a null "data".
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.ICCardOrderInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class mzkPayStatusResultTask extends BaseTask
{

    public mzkPayStatusResultTask(LifeHandler handler, Context context)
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

                String orderInfoString = jsonObject.getString("icCardOrderInfo");

                // fastjson returns null for null text, so putParcelable then stores null rather
                // than failing.
                ICCardOrderInfo data = JSON.parseObject(orderInfoString,
                        ICCardOrderInfo.class);

                bundle.putParcelable("data", data);
            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 154;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
