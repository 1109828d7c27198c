/*
 * Shows the goods of one PromoInfo as a list inside a RelativeLayout. The constructor inflates the
 * small-item layout into this view, keeps the activity and promo data, creates the adapter and
 * calls initView. initView loads the promo's list into the adapter, attaches it and asks
 * ListViewHelpUtil to resize the list to its children. It also opens the goods detail screen with
 * a goodId extra when a tapped item has a non-empty goods id.
 */
package com.wellaza.android.easylife.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.easylife.adapter.NelHotSaleSmallThemeAdapter;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.PromoInfo;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

/**
 * 显示小图专题热购信息
 *
 */
public class NelHotSaleSmallThemeItemView extends RelativeLayout {
    /**
     * 信息条
     */
    private TextView nameText;
    private boolean isNext = false;
    NelHotSaleActivity mContext;

    /**
     * 存储listitem数据
     */
    private NelHotSaleSmallThemeAdapter adapter;
    /**
     * 热购信息数据
     */
    PromoInfo mPromoInfo;
    private ListView mListView;

    public NelHotSaleSmallThemeItemView(NelHotSaleActivity context,PromoInfo promoInfo) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be inflated into this view before initView looks up the list by id.
        inflater.inflate(R.layout.community_theme_desc_small_item, this);
        mContext = context;
        mPromoInfo = promoInfo;
        // Created before initView because initView fills this adapter and attaches it to the list.
        adapter = new NelHotSaleSmallThemeAdapter(mContext);
        initView();
        isNext = false;
    }

    /**
     * 初始化listview
     */
    public void initView() {
        mListView = (ListView) findViewById(R.id.small_theme_item_trader_list);

        adapter.addAll(mPromoInfo.getList());
        mListView.setAdapter(adapter);
        // Called after the adapter is filled and attached, so the helper works on every item the
        // list will show.
        ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext,mListView,100);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tapped position's adapter item is cast to CommunityGoodsInfo; a null or
                // empty goods id leaves the tap without effect, otherwise the id travels under the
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

}
