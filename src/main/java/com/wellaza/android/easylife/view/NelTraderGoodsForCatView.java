/*
 * Builds the view for one block of goods shown in a grid; the class is not itself a View. getView
 * inflates a category layout when a CommunityGoods4Catagory is given, or a limited-buy layout when
 * it is null. It then fills a MyGridView with the goods list through a FragmentAdapter and picks
 * the matching item-click action. The object listens to its own "more" text, which opens the store
 * page for first-level categories. Category items open the detail page of the tapped goods, while
 * limited-buy items all open the same promotion page built from mPromo and traderId.
 */
package com.wellaza.android.easylife.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreSubCatListActivity;
import com.wellaza.android.easylife.adapter.FragmentAdapter;
import com.wellaza.android.easylife.data.CommunityGoods4Catagory;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.data.Promo;
import com.wellaza.android.framework.view.MyGridView;

import java.util.ArrayList;

public class NelTraderGoodsForCatView implements View.OnClickListener{
	private Context context;
	private CommunityGoods4Catagory cg4c;
	private LayoutInflater inflater;
	private FragmentAdapter adapter;
	private View.OnClickListener mClickListener;
	private MyGridView mGridView;
	private LinearLayout catagory_ll;
	private ArrayList<CommunityGoodsInfo> cgiList;
	private Promo mPromo;

	private String traderId = "";
	
	public NelTraderGoodsForCatView(Activity context,
			ArrayList<CommunityGoodsInfo> cgiList2, CommunityGoods4Catagory cg4c,String  traderId) {
		this.context = context;
		this.cgiList = cgiList2;
		this.cg4c = cg4c;
		inflater = LayoutInflater.from(context);
		this.traderId = traderId;
		adapter = new FragmentAdapter(context);
	}
	
	/**
	 * The only constructor that sets mPromo. When cg4c is null, item clicks read mPromo, so that
	 * case needs this constructor.
	 */
	public NelTraderGoodsForCatView(Activity context,
			ArrayList<CommunityGoodsInfo> cgiList2, CommunityGoods4Catagory cg4c,String  traderId, Promo promo) {
		this.context = context;
		this.cgiList = cgiList2;
		this.cg4c = cg4c;
		inflater = LayoutInflater.from(context);
		this.traderId = traderId;
		adapter = new FragmentAdapter(context);
		this.mPromo = promo;
	}

	public NelTraderGoodsForCatView(MallStoreSubCatListActivity context,
			ArrayList<CommunityGoodsInfo> cgiList2,
			CommunityGoods4Catagory cg4c,String  traderId) {
		this.context = context;
		this.cgiList = cgiList2;
		this.cg4c = cg4c;
		inflater = LayoutInflater.from(context);
		this.traderId = traderId;
		adapter = new FragmentAdapter(context);
	}

	/**
	 * Each call inflates a new view with no parent, and mGridView and catagory_ll are replaced by
	 * the newest view's widgets.
	 */
	public View getView() {
		View view;
		if (cg4c != null) {
			view = inflater.inflate(R.layout.mall_store_list_item, null);
			catagory_ll = (LinearLayout)view.findViewById(R.id.catagory_ll);
			TextView mall_store_list_item_categoryname = (TextView)view.findViewById(R.id.mall_store_list_item_categoryname);
			mall_store_list_item_categoryname.setText(cg4c.getCatName());
			mall_store_list_item_categoryname.setTag(cg4c);
			catagory_ll.setVisibility(View.VISIBLE);
			TextView nel_catgoods_more_tv = (TextView)view.findViewById(R.id.nel_catgoods_more_tv);
			// The tap is handled by this object's onClick, which reads cg4c; cg4c is non-null in
			// this branch.
			nel_catgoods_more_tv.setOnClickListener(this);
			
		} else {
			view = inflater.inflate(R.layout.home_limit_layout, null);
		}
		
		mGridView = (MyGridView)view.findViewById(R.id.big_theme_grid_view);
			
		adapter.addAll(cgiList);
		mGridView.setAdapter(adapter);

		if (cg4c != null) {
			mGridView.setOnItemClickListener(listener);
		} else{
			mGridView.setOnItemClickListener(limiteBuyListener);
		}

		return view;
	}
	
	/**
	 * Builds a gray spacer with weight 1 that fills its parent inside a LinearLayout.
	 */
	private View getEmptyView() {
		View view = new View(context);
		LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		viewParam.weight = 1;
		view.setBackgroundResource(R.drawable.nel_frame_gray_px);
		view.setLayoutParams(viewParam);

		return view;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nel_catgoods_more_tv:
			// Only categories of level "1" open MallStoreActivity, passing catId, traderId and the
			// FromFlag value. Taps on the "more" text of any other level do nothing.
			if ("1".equals(cg4c.getCatLevel())) {
				final Intent intent = new Intent(context,MallStoreActivity.class);
				Bundle bundle  = new Bundle();
				bundle.putString("catId", cg4c.getCatId());
				bundle.putString("FromFlag", "StoreSubCat");
				bundle.putString("traderId", traderId);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
			Intent intent = new Intent(context,CommunityGoodsDescActivity.class);
			// pos indexes cgiList directly, so the grid must show cgiList in its own order for the
			// tapped item to match.
			intent.putExtra("goodId", cgiList.get(pos).getGoodsId());
			context.startActivity(intent);
		}
	};
	
	private AdapterView.OnItemClickListener limiteBuyListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
			// Every item opens the same promotion page, and pos is not used.
			Intent intent = new Intent(context, CommunityLimitBuySmallPageActivity.class);
			intent.putExtra("promId", mPromo.getProm_id());
			intent.putExtra("traderId", traderId);
			context.startActivity(intent);
		}
	};

	/**
	 * The listener is only stored and returned here; getView wires no click handling to it.
	 */
	public View.OnClickListener getmClickListener() {
		return mClickListener;
	}

	public void setmClickListener(View.OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}
}
