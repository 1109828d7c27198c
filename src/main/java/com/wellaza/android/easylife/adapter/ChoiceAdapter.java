/*
 * Grid adapter for mobile top-up amounts; each cell shows a MobileSale's face value and sale price
 * on two lines.
 */
package com.wellaza.android.easylife.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.MobileSale;

import java.util.ArrayList;

/**
 * 手机充值面额格子：面额和售价
 */
public class ChoiceAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<MobileSale> list;

	public ChoiceAdapter(Activity context, ArrayList<MobileSale> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid draws nothing rather than failing.
		return list == null ? 0 : list.size();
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
			// A recycled cell is reused when given, and its text is overwritten on every call.
			convertView = context.getLayoutInflater().inflate(R.layout.choice_price_item, parent, false);
		}
		MobileSale ms = list.get(position);
		TextView price = (TextView) convertView.findViewById(R.id.price);
		// For example, face value 50 and price 49.8 give "50元" and then "售价49.8元" on the next
		// line.
		price.setText(ms.getPerValue() + "元\n售价" + ms.getInprice() + "元");
		return convertView;
	}
}
