/*
 * Shows a given list of goods in a grid from community_theme_desc_big_item and opens the goods
 * detail activity, with the tapped good's id as "goodId", when that id is non-empty.
 */
package com.wellaza.android.easylife.view;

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
import com.wellaza.android.easylife.activity.community.CommunityListActivity;
import com.wellaza.android.easylife.adapter.CommunityListBigAdapter;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.view.MyGridView;

import java.util.ArrayList;

public class CommunityListBigView extends RelativeLayout {

	/**
	 * This field named Context hides the android.content.Context type inside the class, which is
	 * why the constructor spells out the full type name for LAYOUT_INFLATER_SERVICE.
	 */
	CommunityListActivity Context;
	ArrayList<CommunityGoodsInfo> goodList;
	private MyGridView myGridView;
	private CommunityListBigAdapter adapter;
	private TextView nameText;
	private ImageView red;
	private int lwidth;

	public CommunityListBigView(CommunityListActivity context,
			ArrayList<CommunityGoodsInfo> list, int width) {
		super(context);
		((LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.community_theme_desc_big_item, this);
		Context = context;
		// The list is stored before initView, which adds its goods to the adapter; unlike the
		// theme view no column width is set here, so the grid keeps the column setup its layout
		// gives it.
		goodList = list;
		lwidth = width;
		adapter = new CommunityListBigAdapter(context);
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
				CommunityGoodsInfo good = (CommunityGoodsInfo) parent
						.getItemAtPosition(position);
				String oneGoodId = good.getGoodsId();
				// Taps on goods with a null or empty id start nothing.
				if (oneGoodId != null && !"".equals(oneGoodId)) {
					Intent intent = new Intent(Context,CommunityGoodsDescActivity.class);
					Bundle data = new Bundle();
					data.putString("goodId", oneGoodId);
					if (data != null) {
						intent.putExtras(data);
					}
					Context.startActivity(intent);
				}
			}
		});
	}
}
