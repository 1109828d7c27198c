/*
 * Turns the finished price-calculation reply into one handler message. The shared running flag on
 * mContext gates it, so only a finish that arrives while the flag is set is delivered. A non-empty
 * body yields status 0 plus the parsed fields, and a null or empty body yields status 2 alone. The
 * task listener is told after the message has been queued.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.CommunityOrderPriceInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * Price calculation (communityMall/calculatePrice) reply on what 117. The nested "order" object is parsed into CommunityOrderPriceInfo
 * and put under "data" as a Parcelable; errorMsg and promoMsg are passed along as plain strings.
 */
public class GetCommunityOrderInfoTask extends BaseTask
{
    public GetCommunityOrderInfoTask(LifeHandler handler, Context context)
    {
        super(handler, context);
    }

    @Override
    protected void onFinish(final Object result)
    {
        // If the flag is already off, nothing is sent and the listener is not called.
        if (mContext.isTaskRunning())
        {
            mContext.setTaskRunning(false);
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            // Status 0 only records that a non-empty body came back; any server-side error text
            // travels in errorMsg.
            if (result != null && !"".equals(result))
            {
                bundle.putInt("status", 0);
                JSONObject jsonObject = JSON.parseObject(result.toString());

                String orderInfoString = jsonObject.getString("order");
                String errorMsg = jsonObject.getString("errorMsg");
                String promoMsg = jsonObject.getString("promoMsg");

                // When "order" is absent, getString gives null and fastjson returns null for null
                // text, so "data" then holds null.
                CommunityOrderPriceInfo object = JSON.parseObject(orderInfoString,
                        CommunityOrderPriceInfo.class);
                bundle.putString("promoMsg", promoMsg);
                bundle.putString("errorMsg", errorMsg);
                bundle.putParcelable("data", object);

            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 117;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
