/*
 * Converts the address-list reply into a handler message with code 128. onFinish clears the
 * context's running flag without checking it. It then puts status 0 and the parsed list entries
 * under data_address, or status 2 when the reply is null or empty. Finally it sends the message
 * and tells the listener, if one is set.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.NelAddress;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表任务
 */
public class NelAddressTask extends BaseTask {

    public NelAddressTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object result) {
        mContext.setTaskRunning(false);

        Message msg = Message.obtain();
        Bundle b = new Bundle();
        if (null != result && !"".equals(result)) {
            b.putInt("status", 0);
            JSONObject data = JSON.parseObject(result.toString());
            List<NelAddress> addrs = JSON.parseArray(data.getString("list"),
                    NelAddress.class);
            // A new ArrayList always goes into the bundle, so a reply without a list arrives as an
            // empty list rather than a missing key.
            ArrayList<NelAddress> addr = new ArrayList<NelAddress>();
            if (null != addrs) {
                addr.addAll(addrs);
            }
            b.putParcelableArrayList("data_address", addr);
        } else {
            b.putInt("status", 2);
        }
        msg.setData(b);
        msg.what = 128;
        handler.sendMessage(msg);
        if (taskListener != null) {
            taskListener.onTaskFinish(this, null);
        }
    }
}
