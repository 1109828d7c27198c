/*
 * Shows a list of goods for MallStoreActivity in a grid from community_theme_desc_big_item, filled
 * through its own adapter, and opens the goods detail activity with the tapped good's id under
 * "goodId" when that id is non-empty.
 */
package com.wellaza.android.easylife.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.adapter.CommunityListBigAdapterForMallStore;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.view.MyGridView;

import java.util.ArrayList;

public class CommunityListBigViewForMallStroe extends RelativeLayout {

	MallStoreActivity mContext;
	ArrayList<CommunityGoodsInfo> goodList;
	private MyGridView myGridView;
	private CommunityListBigAdapterForMallStore adapter;
	private TextView nameText;
	private ImageView red;
	private int lwidth;

	/**
	 * The layout is inflated into this view first, since initView looks up big_theme_grid_view
	 * among its children; the adapter is then created so initView can fill it from goodList.
	 */
	public CommunityListBigViewForMallStroe(MallStoreActivity context,
			ArrayList<CommunityGoodsInfo> list, int width) {
		super(context);
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.community_theme_desc_big_item, this);
		mContext = context;
		goodList = list;
		lwidth = width;
		adapter = new CommunityListBigAdapterForMallStore(mContext);
		initView();
	}

	public void initView() {
		myGridView = (MyGridView) findViewById(R.id.big_theme_grid_view);
		adapter.addAll(goodList);
		myGridView.setAdapter(adapter);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items come from the adapter through getItemAtPosition and are cast to
				// CommunityGoodsInfo; a null or empty goods id means the tap does nothing.
				CommunityGoodsInfo good = (CommunityGoodsInfo) parent
						.getItemAtPosition(position);
				String oneGoodId = good.getGoodsId();
				if (oneGoodId != null && !"".equals(oneGoodId)) {
					Intent intent = new Intent(mContext,CommunityGoodsDescActivity.class);
					Bundle data = new Bundle();
					data.putString("goodId", oneGoodId);
					if (data != null) {
						intent.putExtras(data);
					}
					// The detail activity is started from the hosting MallStoreActivity, so by
					// default it goes onto that activity's task.
					mContext.startActivity(intent);
				}
			}
		});
	}
}
