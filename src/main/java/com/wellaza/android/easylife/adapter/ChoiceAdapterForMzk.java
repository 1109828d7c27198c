/*
 * Grid adapter for transit-card top-up amounts, with one cell per amount string and 元 appended.
 */
package com.wellaza.android.easylife.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaza.android.easylife.R;

import java.util.ArrayList;

/**
 * 公交卡充值金额格子
 */
public class ChoiceAdapterForMzk extends BaseAdapter {
	private Activity context;
	private ArrayList<String> list;

	/**
	 * The list must not be null, because getCount reads its size directly.
	 */
	public ChoiceAdapterForMzk(Activity context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.choice_price_item, parent, false);
		}
		TextView price = (TextView) convertView.findViewById(R.id.price);
		// An amount "100" shows as "100元". The text is rewritten on each call, so recycled cells
		// show the right amount.
		price.setText(list.get(position) + "元");
		return convertView;
	}
}
