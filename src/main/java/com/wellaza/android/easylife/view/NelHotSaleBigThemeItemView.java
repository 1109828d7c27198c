/*
 * Builds a grid of promotional goods for one PromoInfo inside a RelativeLayout. The constructor
 * inflates the big-item layout into this view, stores the activity, promo data and width, creates
 * the adapter, and then calls initView. initView fills the adapter from the promo's list and
 * attaches it to the grid. It then sets the column width from the width passed in and opens the
 * goods detail screen when a tapped item has a goods id. getAdapter returns the same adapter the
 * grid uses, and moveTop scrolls the grid once pending work has run.
 */
package com.wellaza.android.easylife.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.easylife.adapter.NelHotSaleBigThemeAdapter;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.PromoInfo;

/**
 * 显示大图专题热购信息
 *
 */
public class NelHotSaleBigThemeItemView extends RelativeLayout {
    /**
     * 信息条
     */
    private TextView nameText;
    private boolean isNext = false;
    NelHotSaleActivity mContext;

    /**
     * 存储listitem数据
     */
    private NelHotSaleBigThemeAdapter adapter;
    /**
     * 热购信息数据
     */
    PromoInfo mPromoInfo;
    private com.wellaza.android.framework.view.MyGridView myGridView;
    /**
     * Width supplied by the caller; initView derives the column width from it.
     */
    private int lwidth;

    public NelHotSaleBigThemeItemView(NelHotSaleActivity context,PromoInfo promoInfo,int width,String fromFlag) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root must happen before initView, whose findViewById relies
        // on the inflated children.
        inflater.inflate(R.layout.community_theme_desc_big_item, this);
        mContext = context;
        mPromoInfo = promoInfo;
        lwidth = width;
        // The adapter has to exist before initView, which fills it and hands it to the grid.
        adapter = new NelHotSaleBigThemeAdapter(mContext,fromFlag);
        isNext = false;
        initView();
    }

    public NelHotSaleBigThemeAdapter getAdapter() {
        return adapter;
    }

    /**
     * 初始化gridview
     */
    public void initView() {
        myGridView = (com.wellaza.android.framework.view.MyGridView) findViewById(R.id.big_theme_grid_view);

        adapter.addAll(mPromoInfo.getList());
        myGridView.setAdapter(adapter);
        int lWidth = lwidth-20-10;
        // With a width of 720: 720 - 20 - 10 = 690, so each column is set to 690 / 2 = 345.
        myGridView.setColumnWidth(lWidth/2);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The adapter's item at the tapped position is cast to CommunityGoodsInfo; a null
                // or empty goods id means the tap is ignored, otherwise the id is sent under the
                // key goodId.
                CommunityGoodsInfo good = (CommunityGoodsInfo) arg0.getItemAtPosition(arg2);
                String oneGoodId = good.getGoodsId();
                if(oneGoodId==null||"".equals(oneGoodId)){
                    //点击无反应
                }else{// 点击后跳转，传递商品Id
                    // 装载条目id
                    Intent intent = new Intent(mContext,CommunityGoodsDescActivity.class);
                    Bundle data = new Bundle();// 封装意图参数
                    data.putString("goodId", oneGoodId);
                    if(data!=null)
                        intent.putExtras(data);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 滚动至顶部
     */
    public void moveTop() {
        // Posting puts the scroll on the grid's message queue, so it runs after the work already
        // queued there, such as a pending layout, rather than immediately.
        myGridView.post(new Runnable() {
            @Override
            public void run() {
                myGridView.scrollTo(0, 1);
            }
        });
    }

}
