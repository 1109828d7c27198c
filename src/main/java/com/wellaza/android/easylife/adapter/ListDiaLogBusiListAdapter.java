/*
 * Lists business names in a dialog list and tags each row's text view with its position.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class ListDiaLogBusiListAdapter extends BaseListAdapter<String>{
		public ListDiaLogBusiListAdapter(Context context) {
			super(context);
			setItemViewResource(R.layout.list_dialog_double_busi_item);
		}
		
		@Override
		protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
			View v ;
			// A recycled row is reused, and its text and tag are overwritten for the new position.
			if (convertView == null) {
				v = getInflater().inflate(resource, parent, false);
			} else {
				v = convertView;
			}
			String item = getItem(position);
			
			TextView tv=((TextView)v.findViewById(R.id.item_double_list_busi_name));
			tv.setText(item);
			// The position tag lets code holding the text view read which row it belongs to.
			tv.setTag(position);
			
			return v;
		}
}
