/*
 * Builds message 143 from the promotion goods-list reply. The list field is parsed into
 * CommunityGoodsInfo items and put under data, always as an ArrayList, with status 0; a null or
 * empty reply gives status 2. The running flag is cleared without checking it, and the listener,
 * if set, is called after the message is sent.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取促销活动的商品列表
 */
public class NelGetGoodsListForPromCatTask extends BaseTask {

    public NelGetGoodsListForPromCatTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object result) {
        mContext.setTaskRunning(false);

        Message msg = Message.obtain();
        Bundle b = new Bundle();
        if (null != result && !"".equals(result)) {
            b.putInt("status", 0);
            JSONObject dataObject = JSON.parseObject(result.toString());
            String list = dataObject.getString("list");
            ArrayList<CommunityGoodsInfo> dataList = new ArrayList<CommunityGoodsInfo>();
            List<CommunityGoodsInfo> dataParseList = JSON.parseArray(list, CommunityGoodsInfo.class);
            // Items are added only when the parse gave a non-empty list; a missing list field and
            // an empty array both leave data as an empty list.
            if (null != dataParseList && dataParseList.size() != 0) {
                dataList.addAll(JSON.parseArray(list, CommunityGoodsInfo.class));
            }
            b.putParcelableArrayList("data", dataList);
        } else {
            b.putInt("status", 2);
        }
        msg.setData(b);
        msg.what = 143;
        handler.sendMessage(msg);
        if (taskListener != null) {
            taskListener.onTaskFinish(this, null);
        }
    }
}
