/*
 * Supplies a sectioned list through GroupBaseAdapter: one section per CommunityGoods4Catagory in
 * goodlist, and one row per goods item in that category's list. Every call inflates a new view and
 * ignores convertView. Rows show a fixed title text and the goods image loaded through
 * FinalBitMapHelper. The constructor casts the context, so it must be a NelMainActivity.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.data.CommunityGoods4Catagory;
import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.GroupBaseAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import java.util.ArrayList;

public class FragmentListAdapter extends GroupBaseAdapter {
	NelMainActivity mContext;
	private LayoutInflater mInflater;
	/**
	 * Caller's list by reference; the section and row counts are read from it on every call.
	 */
	ArrayList<CommunityGoods4Catagory> goodlist;
	CommunityGoods4Catagory cg4c;
	ArrayList<CommunityGoodsInfo> cgiList;
	private boolean isNext=false;
	public FragmentListAdapter(Context context,ArrayList<CommunityGoods4Catagory> goodlist) {
		this.mContext = (NelMainActivity) context;
		this.mInflater = LayoutInflater.from(mContext);
		this.goodlist=goodlist;
		isNext=false;
	}
	
	@Override
	public int getSectionCount() {
		return goodlist.size();
	}

	@Override
	public int getRowCount(int section) {
		// For example, with sections holding 3 and 2 goods, getRowCount(1) returns 2.
		return goodlist.get(section).getList().size();
	}

	@Override
	public View getSectionView(int section, int position, View convertView,
			ViewGroup parent) {
		// No data is bound to the section header; the same layout is inflated each time with no
		// parent.
		return mInflater.inflate(R.layout.mall_store_list_item, null);
	}

	@Override
	public View getRowView(int row, int section, int position, View convertView,
			ViewGroup parent) {
		View v=mInflater.inflate(R.layout.community_prom_gridview_list_item, null);
		// Indexes by row within the section, not by the overall list position.
		final CommunityGoodsInfo vo = goodlist.get(section).getList().get(row);
		TextView itemName = (TextView) v
				.findViewById(R.id.prom_grid_item_title);
		itemName.setText("111111111");
		ImageView itemIcon = (ImageView) v
				.findViewById(R.id.prom_grid_item_image);
		
		itemIcon.setTag(vo);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemIcon, vo.getGoodsImage());
		return v;
	}

	@Override
	public void notifyDataChange(View view) {
		// Expects the view to be an EditText, since each line below casts it. After the refresh
		// the view is made focusable again and asked for focus.
		super.notifyDataSetChanged();
		((EditText) view).setFocusable(true);// 设置输入框可聚集
		((EditText) view).findFocus();
		((EditText) view).requestFocus();// 立刻获取焦点
		((EditText) view).setFocusableInTouchMode(true);// 设置为可触摸
	}

}
