/*
 * Sends the list field of a finished task's reply to the LifeHandler as message 135, parsed as
 * CommunityGoodsInfo objects. It acts only while the context's running flag is set, clearing it
 * first. Status 2 marks a null or empty reply. Status 0 comes with a list under data, and any task
 * listener is called after sending.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class HotSaleTask extends BaseTask {

    public HotSaleTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object result) {
        if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            if (result == null || "".equals(result)) {
                bundle.putInt("status", 2);
            } else {
                bundle.putInt("status", 0); // only when result return
                String listString = JSON.parseObject(result.toString()).getString("list");
                ArrayList<CommunityGoodsInfo> list = new ArrayList<CommunityGoodsInfo>();
                List<CommunityGoodsInfo> goodList = JSON.parseArray(listString, CommunityGoodsInfo.class);
                // listString is parsed twice: the first result only decides whether anything is
                // added, and the second is what goes into list. A null or empty first result
                // leaves list empty, and it is still bundled.
                if (goodList != null && goodList.size() != 0) {
                    list.addAll(JSON.parseArray(listString, CommunityGoodsInfo.class));
                }
                bundle.putParcelableArrayList("data", list);
            }
            message.setData(bundle);
            message.what = 135;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
