/*
 * Shows area names in a dialog list and highlights the one row whose position equals
 * selectedPosition.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class ListDiaLogAreaListAdapter extends BaseListAdapter<String>{
	/**
	 * The default of -1 matches no row, because positions start at 0.
	 */
	private int selectedPosition = -1;
	private Context context;
	public ListDiaLogAreaListAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.list_dialog_double_area_item);
		this.context=context;
	}
		
		@Override
		protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
			View v;
			if (convertView == null) {
				v = getInflater().inflate(resource, parent, false);
			} else {
				v = convertView;
			}
			String item = getItem(position);
			
			TextView tv=((TextView)v.findViewById(R.id.item_double_list_name));
			tv.setText(item);
			tv.setTag(position);
			// Every row sets a background on each call, so a recycled row loses a stale highlight;
			// -1 as an ARGB int is opaque white.
			if(this.selectedPosition==(Integer)tv.getTag()){
				v.setBackgroundColor(context.getResources().getColor(R.color.grey_f0f0f0));
			}else{
				v.setBackgroundColor(-1);
			}
			return v;
		}
		
		/**
		 * Does not redraw; the caller must call notifyDataSetChanged to move the highlight.
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
}
