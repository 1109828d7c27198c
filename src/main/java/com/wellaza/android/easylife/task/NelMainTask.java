/*
 * Splits the home-page reply into six pieces and sends them together as message 127. Five array
 * fields are each parsed into a typed list and copied into a new ArrayList, so a missing field
 * still arrives as an empty list. limitBuy is a single object and is put as a Parcelable. A null
 * or empty reply sends only status 2. The running flag is cleared first without checking it, and
 * the listener hears after the message is queued.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.AdInfo;
import com.wellaza.android.easylife.data.CommunityGoods4Catagory;
import com.wellaza.android.easylife.data.NelMainBadges;
import com.wellaza.android.easylife.data.NelMainNavs;
import com.wellaza.android.easylife.data.NelTrader;
import com.wellaza.android.easylife.data.Promo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页业务逻辑处理
 */
public class NelMainTask extends BaseTask {

    public NelMainTask(LifeHandler handler, Context context) {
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
            // 角标
            List<NelMainBadges> badges = JSON.parseArray(dataObject.getString("badges"), NelMainBadges.class);
            ArrayList<NelMainBadges> b_badges = new ArrayList<NelMainBadges>();
            if (null != badges) {
                b_badges.addAll(badges);
            }
            // 广告
            ArrayList<AdInfo> adinfos = new ArrayList<AdInfo>();
            List<AdInfo> adInfo = JSON.parseArray(dataObject.getString("adList"), AdInfo.class);
            if (null != adInfo) {
                adinfos.addAll(adInfo);
            }
            // 首页导航
            ArrayList<NelMainNavs> navs = new ArrayList<NelMainNavs>();
            List<NelMainNavs> groupList = JSON.parseArray(dataObject.getString("navs"), NelMainNavs.class);
            if (null != groupList) {
                navs.addAll(groupList);
            }
            // 限时抢购
            String limitBuy = dataObject.getString("limitBuy");
            // Unlike the lists, limitBuy gets no empty default, so a reply without it can put a
            // null limitBuy alongside status 0.
            Promo promoinfo = JSON.parseObject(limitBuy, Promo.class);
            // 商圈
            ArrayList<NelTrader> section = new ArrayList<NelTrader>();
            List<NelTrader> nelTrader = JSON.parseArray(dataObject.getString("sections"), NelTrader.class);
            if (null != nelTrader) {
                section.addAll(nelTrader);
            }
            // 商品
            ArrayList<CommunityGoods4Catagory> goodlist = new ArrayList<CommunityGoods4Catagory>();
            List<CommunityGoods4Catagory> nelGoodist = JSON.parseArray(dataObject.getString("goodsCatList"),
                    CommunityGoods4Catagory.class);
            if (null != nelGoodist) {
                goodlist.addAll(nelGoodist);
            }
            // Bundle keys differ from the JSON names: adList goes to data_adInfo, badges to
            // data_badges, navs to data_navs and goodsCatList to data_goodlist, while sections and
            // limitBuy keep their names.
            b.putParcelableArrayList("sections", section);
            b.putParcelable("limitBuy", promoinfo);
            b.putParcelableArrayList("data_adInfo", adinfos);
            b.putParcelableArrayList("data_badges", b_badges);
            b.putParcelableArrayList("data_navs", navs);
            b.putParcelableArrayList("data_goodlist", goodlist);
        } else {
            b.putInt("status", 2);
        }
        msg.setData(b);
        msg.what = 127;
        handler.sendMessage(msg);
        if (taskListener != null) {
            taskListener.onTaskFinish(this, null);
        }
    }
}
