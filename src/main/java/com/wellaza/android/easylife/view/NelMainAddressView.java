/*
 * Builds an address-list screen on demand from settings the caller supplies; the class holds
 * configuration and is not itself a View. Callers set the adapter, the click and long-click
 * listeners, the add-address listener and the two flags, and then call getView. Each getView call
 * inflates a fresh layout and wires all of these into it. A wrapHeight of "1" fixes the list
 * height at one dp_70 row per adapter item, and a visibilityFlag of "1" hides the choose-address
 * row. setListViewHeightBasedOnChildren separately sizes a given ListView by measuring every item
 * of the stored adapter.
 */
package com.wellaza.android.easylife.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellaza.android.easylife.R;

public class NelMainAddressView {
    private Context context;
	private LayoutInflater inflater;

	public NelMainAddressView(Context context,int winHeight){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Only this constructor sets winHeight; the other one leaves it at 0.
		this.winHeight = winHeight;
	}

	private String wrapHeight = "";//1:外面已经wrap_content
	private String visibilityFlag = "";//是否有“选择收货地址”项
	private String chooseId = "";

	public NelMainAddressView(Context context, String chooseId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.chooseId = chooseId;
	}

	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
		return onItemLongClickListener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
		this.onItemLongClickListener = l;
	}


	private AdapterView.OnItemClickListener onItemClickListener;
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		this.onItemClickListener = l;
	}

	private int winHeight = 0;

	public String getWrapHeight() {
		return wrapHeight;
	}

	public void setWrapHeight(String wrapHeight) {
		this.wrapHeight = wrapHeight;
	}

	private View.OnClickListener addNewAddressListener;
	public View.OnClickListener getAddNewAddressListener() {
		return addNewAddressListener;
	}

	public void setAddNewAddressListener(View.OnClickListener mClickListener) {
		this.addNewAddressListener = mClickListener;
	}

	private BaseAdapter adapter;
	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}
	/**
	 * The adapter, flags and listeners are read only inside this call, so they must be set first;
	 * the adapter's count and notifyDataSetChanged are used below.
	 */
	public View getView(){
		// A new tree is inflated on every call, so each returned view is separate, but all of them
		// share the same adapter and listeners.
		View view = inflater.inflate(R.layout.nel_main_address_layout, null);
		LinearLayout nel_address_layout_add_ll = (LinearLayout) view.findViewById(R.id.nel_address_layout_add_ll);
		nel_address_layout_add_ll.setOnClickListener(addNewAddressListener);
		ListView listView = (ListView) view.findViewById(R.id.nel_address_list_lv);
		listView.setAdapter(adapter);
		if("1".equals(wrapHeight)){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
			int itemHeight = (int)context.getResources().getDimension(R.dimen.dp_70);
			// For example, 4 addresses with dp_70 resolving to 140 px give a list height of 560
			// px; divider heights are not counted here.
			params.height = adapter.getCount()*itemHeight;
			listView.setLayoutParams(params);
		}
		if("1".equals(visibilityFlag)){
			LinearLayout nel_address_choose_ll = (LinearLayout) view.findViewById(R.id.nel_address_choose_ll);
			nel_address_choose_ll.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);

		return view;
	}

	public int setListViewHeightBasedOnChildren(ListView listView) {  
	        BaseAdapter listAdapter = adapter;
	        // With no adapter set, the list's layout is left untouched and 0 is returned.
	        if (listAdapter == null) {  
	            return 0; 
	        }
	  
	        int totalHeight = 0;  
	        int len = listAdapter.getCount();
	        for (int i = 0; i < len; i++) {  
	            View listItem = listAdapter.getView(i, null, listView);
	            // measure(0, 0) passes unspecified measure specs, so each row reports its natural
	            // height.
	            listItem.measure(0, 0);  
	            totalHeight += listItem.getMeasuredHeight();  
	        }  
	        ViewGroup.LayoutParams params = listView.getLayoutParams();  
	        // Dividers sit only between rows: 3 rows of 140 px with a 2 px divider give 420 + 2 *
	        // 2 = 424; the max keeps an empty adapter at 0 instead of a negative count.
	        params.height = totalHeight+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));  
	        listView.setLayoutParams(params);
	        // Returns only the summed row heights without dividers, for example 420 in the case
	        // above.
	        return totalHeight;
	}



	public String getVisibilityFlag() {
		return visibilityFlag;
	}

	public void setVisibilityFlag(String visibilityFlag) {
		this.visibilityFlag = visibilityFlag;
	}
	
	
}
