/*
 * Lists a caller-supplied List of NelAddress entries, showing the receiver's name, phone and a
 * combined address line, and marks which rows are selected. With no chooseId (null or empty),
 * every address whose ifDefault is "1" shows the selected icon. Otherwise only the address whose
 * addrId equals chooseId does.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.NelAddress;

import java.util.List;

public class NelAddressListAdapter extends BaseAdapter {

	private List<NelAddress> list;
	private Context	context;
	private String chooseId;
	
	/**
	 * The list is kept by reference, so the caller's later changes appear once the list is
	 * redrawn; chooseId has no setter and stays fixed for the adapter's lifetime.
	 */
	public NelAddressListAdapter(List<NelAddress> list,Context context,String chooseId){
		this.list=list;
		this.context=context;
		this.chooseId=chooseId;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Positions double as item ids, so ids do not stay with an address when the list changes.
		return arg0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup arg2) {
		NelAddress address=list.get(pos);
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.nel_address_list_item, null);
		}
		// The row carries its NelAddress as its tag, so the address can be read straight from a
		// clicked row view.
		view.setTag(address);
		
		//勾选
		ImageView nel_address_select_iv=(ImageView) view.findViewById(R.id.nel_address_select_iv);
		if(chooseId==null || "".equals(chooseId)){
			if("1".equals(address.getIfDefault())){
				nel_address_select_iv.setBackgroundResource(R.drawable.nel_selected_icon);
			}else{
				nel_address_select_iv.setBackgroundResource(R.drawable.nel_checkbox_bg);
			}
		}else{
			//chooseId 不为空，比较 chooseId是否和 此时address相等，相等为选中状态
			if(chooseId.equals(address.getAddrId())){
				nel_address_select_iv.setBackgroundResource(R.drawable.nel_selected_icon);
			}else{
				nel_address_select_iv.setBackgroundResource(R.drawable.nel_checkbox_bg);
			}
		}

		
		TextView nel_address_name_tv=(TextView) view.findViewById(R.id.nel_address_name_tv);
		TextView nel_address_phone_tv=(TextView) view.findViewById(R.id.nel_address_phone_tv);
		TextView nel_address_address_tv=(TextView) view.findViewById(R.id.nel_address_address_tv);
		
		nel_address_name_tv.setText(address.getRecName());
		nel_address_phone_tv.setText(address.getRecPhone());
		// The parts are joined with no separator, and a null part appears as the text "null".
		nel_address_address_tv.setText(address.getCityName()+address.getCommName()+address.getRecAddr());
		
		return view;
	}
	
}
