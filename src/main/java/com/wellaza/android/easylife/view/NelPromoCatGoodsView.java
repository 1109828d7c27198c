/*
 * Displays a given list of goods in a grid inside a RelativeLayout, reusing the big-theme item
 * layout. The constructor inflates that layout, stores the activity, list and width, builds the
 * adapter over the list and then calls initView. initView attaches the adapter to the grid and
 * handles taps. A tap opens the goods detail screen with the tapped good's id under the key
 * goodId, and goods whose id is null or empty are ignored.
 */
package com.wellaza.android.easylife.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.community.NelSubjectPromActivity;
import com.wellaza.android.easylife.adapter.nelTraderThemeGridViewAdapterNew;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;

import java.util.ArrayList;

/**
 * 显示热购信息
 *
 */
public class NelPromoCatGoodsView extends RelativeLayout {

    NelSubjectPromActivity mContext;
    ArrayList<CommunityGoodsInfo> goodList;
    private com.wellaza.android.framework.view.MyGridView myGridView;
    private int lwidth;
    /**
     * 存储listitem数据
     */
    private nelTraderThemeGridViewAdapterNew adapter;
    public NelPromoCatGoodsView(NelSubjectPromActivity context,ArrayList<CommunityGoodsInfo> list,int width) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated into this view before initView looks up the grid by id.
        inflater.inflate(R.layout.community_theme_desc_big_item, this);
        mContext = context;
        goodList = list;
        lwidth = width;
        // The adapter receives the list at construction, so it must exist before initView attaches
        // it to the grid.
        adapter = new nelTraderThemeGridViewAdapterNew(mContext, goodList);
        initView();
    }

    /**
     * 初始化gridview
     */
    public void initView() {
        myGridView = (com.wellaza.android.framework.view.MyGridView) findViewById(R.id.big_theme_grid_view);

        myGridView.setAdapter(adapter);

        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // getItemAtPosition returns the adapter's item for the tapped position, and that
                // item is cast to CommunityGoodsInfo.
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
}
