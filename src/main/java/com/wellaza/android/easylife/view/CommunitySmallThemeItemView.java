/*
 * Shows the goods of one promotion as rows of a list inside community_theme_desc_small_item and,
 * when a row whose good has a non-empty id is tapped, opens the goods detail activity with that id
 * under "goodId".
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
import com.wellaza.android.easylife.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.easylife.adapter.CommunitySmallThemeAdapter;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.PromoInfo;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

public class CommunitySmallThemeItemView extends RelativeLayout {

	/**
	 * Typed as CommunityLimitBuySmallPageActivity, so this view can only be built inside that
	 * activity, which serves both for the adapter and for starting the detail screen.
	 */
	CommunityLimitBuySmallPageActivity mContext;
	private ListView mListView;
	private TextView nameText;
	private CommunitySmallThemeAdapter adapter;
	PromoInfo mPromoInfo;
	private boolean isNext = false;

	/**
	 * Builds the adapter before initView, which fills it from the promotion's list and attaches it
	 * to the list view.
	 */
	public CommunitySmallThemeItemView(
			CommunityLimitBuySmallPageActivity context, PromoInfo promoInfo) {
		super(context);
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.community_theme_desc_small_item, this);
		mContext = context;
		mPromoInfo = promoInfo;
		adapter = new CommunitySmallThemeAdapter(mContext);
		initView();
		isNext = false;
	}

	/**
	 * Unlike the big theme view, this constructor hands isNext to the adapter in both cases, true
	 * or false.
	 */
	public CommunitySmallThemeItemView(
			CommunityLimitBuySmallPageActivity context, PromoInfo promoInfo,
			boolean isNext) {
		super(context);
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.community_theme_desc_small_item, this);
		mContext = context;
		mPromoInfo = promoInfo;
		adapter = new CommunitySmallThemeAdapter(mContext, isNext);
		initView();
	}

	public void initView() {
		mListView = (ListView) findViewById(R.id.small_theme_item_trader_list);
		adapter.addAll(mPromoInfo.getList());
		mListView.setAdapter(adapter);
		// The height helper is called after setAdapter, so it sees the promotion's goods already
		// in the list.
		ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, mListView,
				100);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CommunityGoodsInfo good = (CommunityGoodsInfo) parent
						.getItemAtPosition(position);
				String oneGoodId = good.getGoodsId();
				// A null or empty goods id leaves the tap without effect.
				if (oneGoodId != null && !"".equals(oneGoodId)) {
					Intent intent = new Intent(mContext,
							CommunityGoodsDescActivity.class);
					Bundle data = new Bundle();
					data.putString("goodId", oneGoodId);
					if (data != null) {
						intent.putExtras(data);
					}
					mContext.startActivity(intent);
				}
			}
		});
	}
}
