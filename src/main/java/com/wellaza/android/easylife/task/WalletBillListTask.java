/*
 * Parses the reply's "billList" array into PsnBill objects and sends them as a Parcelable
 * ArrayList under "data" in message 139. Delivery is gated by the running flag on mContext, which
 * is cleared before sending. A non-empty body yields a list, which is empty when billList is
 * missing or empty. A null or empty body yields status 2 and no list.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.PsnBill;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class WalletBillListTask extends BaseTask
{

    public WalletBillListTask(LifeHandler handler, Context context)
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
                JSONObject jsObject = JSON.parseObject(result.toString());
                // fastjson returns null for null array text, and the check below absorbs that.
                List<PsnBill> list = JSON.parseArray(jsObject.getString("billList"), PsnBill.class);

                // The bills are copied into an ArrayList because putParcelableArrayList takes an
                // ArrayList, while parseArray's declared type is only List.
                java.util.ArrayList<PsnBill> array = new ArrayList<PsnBill>();

                if (list != null && list.size() > 0)
                {
                    array.addAll(list);
                }

                bundle.putParcelableArrayList("data", array);
            }
            else
            {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 139;
            handler.sendMessage(message);

            if (null != taskListener)
            {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
