/*
 * Delivers the popularity-promotion query result as message 115, but only while the context's
 * running flag is still set. The promoInfo object is read into a PromoInfoNew under data with
 * status 0, while a null or empty reply gives status 2. When the flag is already clear, the reply
 * is dropped and the listener is not called.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.PromoInfoNew;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 人气促销信息查询接口
 */
public class NelGetPromoInfoTask extends BaseTask {

    public NelGetPromoInfoTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object result) {
        if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);

            Message msg = Message.obtain();
            Bundle b = new Bundle();
            if (null != result && !"".equals(result)) {
                b.putInt("status", 0);
                JSONObject data = JSON.parseObject(result.toString());
                String str = data.getString("promoInfo");
                // If promoInfo is absent from the reply, the bean can end up null while status
                // still reads 0.
                PromoInfoNew promoInfoNew = JSON.parseObject(str, PromoInfoNew.class);
                b.putParcelable("data", promoInfoNew);
            } else {
                b.putInt("status", 2);
            }
            msg.setData(b);
            msg.what = 115;
            handler.sendMessage(msg);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
