/*
 * Shows search history strings in a list, one text row per entry, and reuses recycled row views.
 * The list given to the constructor is kept by reference, so its owner can add or clear entries
 * and then call notifyDataSetChanged to refresh.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaza.android.easylife.R;

import java.util.ArrayList;

/**
 * 搜索历史列表：每行一个搜索词
 */
public class SearchHisListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> hisList;

	public SearchHisListAdapter(Context context, ArrayList<String> hisList) {
		this.inflater = LayoutInflater.from(context);
		this.hisList = hisList;
	}

	@Override
	public int getCount() {
		return hisList.size();
	}

	@Override
	public Object getItem(int position) {
		return hisList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding it to the parent a second time.
			convertView = inflater.inflate(R.layout.search_his_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.search_his_item_text)).setText(hisList.get(position));
		return convertView;
	}
}
