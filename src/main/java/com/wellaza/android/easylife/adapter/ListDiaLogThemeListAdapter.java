/*
 * Lists ThemeInfo entries by theme name in a dialog list and tags each row's text view with its
 * position.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.ThemeInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class ListDiaLogThemeListAdapter extends BaseListAdapter<ThemeInfo>{
	public ListDiaLogThemeListAdapter(Context context){
		super(context);
		setItemViewResource(R.layout.list_dialog_listview_theme_item);
	}
	
	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;
		// A recycled row is reused, and its text and tag are replaced for the new position.
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		ThemeInfo item = getItem(position);
		
		TextView tv=((TextView)v.findViewById(R.id.item_list_theme));
		tv.setText(item.getThemeName());
		tv.setTag(position);
		return v;
	}
}
