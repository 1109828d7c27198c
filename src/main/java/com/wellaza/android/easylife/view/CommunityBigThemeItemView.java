/*
 * Shows the goods of one promotion in a grid inside community_theme_desc_big_item and, when a cell
 * whose good has a non-empty id is tapped, opens the goods detail activity with that id under
 * "goodId".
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
import com.wellaza.android.easylife.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.easylife.adapter.CommunityBigThemeAdapter;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.PromoInfo;
import com.wellaza.android.framework.view.MyGridView;

public class CommunityBigThemeItemView extends RelativeLayout {

	CommunityLimitBuySmallPageActivity mContext;
	private MyGridView myGridView;
	private TextView nameText;
	private CommunityBigThemeAdapter adapter;
	PromoInfo mPromoInfo;
	private int lwidth;
	private boolean isNext = false;

	/**
	 * The adapter must exist before initView, which fills it from the promotion's list and
	 * attaches it to the grid.
	 */
	public CommunityBigThemeItemView(CommunityLimitBuySmallPageActivity context,
			PromoInfo promoInfo, int width) {
		super(context);
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.community_theme_desc_big_item, this);
		// mContext is the hosting activity, used both to build the adapter and to start the detail
		// activity from clicks.
		mContext = context;
		mPromoInfo = promoInfo;
		lwidth = width;
		adapter = new CommunityBigThemeAdapter(mContext);
		isNext = false;
		initView();
	}
	

	/**
	 * Passes isNext to the adapter only when true; false builds the adapter with the same
	 * one-argument constructor as the three-argument view constructor.
	 */
	public CommunityBigThemeItemView(CommunityLimitBuySmallPageActivity context,
			PromoInfo promoInfo, int width, boolean isNext) {
		super(context);
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.community_theme_desc_big_item, this);
		mContext = context;
		mPromoInfo = promoInfo;
		lwidth = width;
		if (isNext) {
			adapter = new CommunityBigThemeAdapter(mContext, isNext);
		} else {
			adapter = new CommunityBigThemeAdapter(mContext);
		}
		initView();
	}

	public void initView() {
		myGridView = (MyGridView) findViewById(R.id.big_theme_grid_view);
		adapter.addAll(mPromoInfo.getList());
		myGridView.setAdapter(adapter);
		// Column width is half of the given width less 30; for width 720 that is (720 - 30) / 2 =
		// 345, with integer division dropping any odd remainder.
		int lWidth = lwidth - 30;
		myGridView.setColumnWidth(lWidth / 2);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CommunityGoodsInfo good = (CommunityGoodsInfo) parent
						.getItemAtPosition(position);
				String oneGoodId = good.getGoodsId();
				// A good with a null or empty id is ignored, so no detail screen opens for it.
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
