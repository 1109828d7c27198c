/*
 * Lists sort options as plain strings in a dialog, with a fixed text style and a hidden image in
 * every row.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class ListDiaLogSortListAdapter extends BaseListAdapter<String>{
	private Context context;
	public ListDiaLogSortListAdapter(Context context) {
		super(context);
		this.context=context;
		setItemViewResource(R.layout.list_dialog_listview_sort_item);
	}
	
	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		((ImageView)v.findViewById(R.id.list_dialog_all_image)).setVisibility(View.GONE);
		String item = getItem(position);
		
		TextView tv=((TextView)v.findViewById(R.id.item_list_sort));
		
		// Color and size are reset on each call; setTextSize(16) is read in scaled pixels.
		tv.setTextColor(context.getResources().getColor(R.color.nel_black_474646));
		tv.setTextSize(16);
		
		tv.setText(item);
		tv.setTag(position);
		return v;
	}
}
