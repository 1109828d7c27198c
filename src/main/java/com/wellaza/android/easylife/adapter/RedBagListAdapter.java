/*
 * Lists vouchers in a ListView, one reused row each. Each row shows the amount formatted by
 * StringUtil.moneyFormat after a ￥ sign, plus a usable or expired label. setAllData swaps in the
 * caller's list by reference, and getCount and getView read that list on every call, so later
 * edits to it appear after a refresh.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.PsnVouchers;
import com.wellaza.android.framework.utils.StringUtil;

import java.util.ArrayList;

/**
 * 红包列表：金额（分转元）与是否可用；redbag_price_tv 的 tag 为该行的 PsnVouchers
 */
public class RedBagListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until setAllData is first called.
	 */
	private ArrayList<PsnVouchers> arrayList = new ArrayList<PsnVouchers>();
	private LayoutInflater mInflater;

	public RedBagListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** 只替换引用，调用方负责 notifyDataSetChanged */
	public void setAllData(ArrayList<PsnVouchers> arrayList) {
		// The list must not be null, because getCount calls size() on it.
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.redbag_list_item, parent, false);
		}
		PsnVouchers vouchers = arrayList.get(position);
		TextView price = (TextView) convertView.findViewById(R.id.redbag_price_tv);
		price.setText("￥" + StringUtil.moneyFormat(vouchers.getInstAmount()));
		// Views are recycled, so the tag is reset on every bind. A click handler reading it always
		// gets the voucher now shown in that row.
		price.setTag(vouchers);
		TextView valid = (TextView) convertView.findViewById(R.id.redbag_valid_tv);
		// Only the exact string "1" counts as usable. Null, "0" or any other value shows the
		// expired label.
		valid.setText("1".equals(vouchers.getIfValid()) ? "可使用" : "已失效");
		return convertView;
	}
}
