/*
 * Lists wallet bills, one row per PsnBill, showing the time, the description and a signed amount.
 * The list is held by reference, set either by the constructor or by setAllData. getView caches
 * each row's child views in a ViewHolder stored as the row's tag, so lookups happen only on first
 * inflation.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.PsnBill;
import com.wellaza.android.framework.utils.StringUtil;

import java.util.ArrayList;

public class WalletBillListAdapter extends BaseAdapter {
	/*帐单*/
	private ArrayList<PsnBill> arrayList;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public WalletBillListAdapter(Context context,ArrayList<PsnBill> arrayList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.arrayList = arrayList;
	}
	
	/**
	 * Leaves the list null, so setAllData must run before the list view calls getCount or getView.
	 */
	public WalletBillListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void setAllData(ArrayList<PsnBill> arrayList){
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		Log.e("WALLET--BILL", "getItem:"+position);
		return arrayList.get(position);
	}
	class ViewHolder {
		 TextView nel_wallet_bill_time_tv;
		 TextView nel_wallet_bill_desc_tv;
		 TextView nel_wallet_bill_amount_tv;
	}
	
	@Override
	public long getItemId(int position) {
		Log.e("WALLET--BILL", "getItemId:"+position);
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PsnBill o = arrayList.get(position);
		ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			// Inflating with a null parent means the root layout params from the XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.nel_wallet_list_item,null);
			holder.nel_wallet_bill_time_tv = (TextView) convertView.findViewById(R.id.nel_wallet_bill_time_tv);
			holder.nel_wallet_bill_desc_tv = (TextView) convertView.findViewById(R.id.nel_wallet_bill_desc_tv);
			holder.nel_wallet_bill_amount_tv = (TextView) convertView.findViewById(R.id.nel_wallet_bill_amount_tv);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		Log.e("WALLET--BILL", "arg0:"+position);

		String symbolSymbol = "+";
		String billType = o.getBillType();
		// Only bill type "2" gets a minus sign; any other type, including null, shows a plus.
		if("2".equals(billType)){
			symbolSymbol = "-";
		}
		// replace removes every ".0" in the string, not only a trailing one, so a time ending in
		// ".0" loses that suffix. A null time throws NullPointerException.
		holder.nel_wallet_bill_time_tv.setText(o.getBillTime().replace(".0", ""));
		holder.nel_wallet_bill_desc_tv.setText(o.getBillDesc());
		holder.nel_wallet_bill_amount_tv.setText(symbolSymbol+StringUtil.moneyFormat(o.getBillAmount()));
		// Lets code that holds the time view recover the bill shown in this row.
		holder.nel_wallet_bill_time_tv.setTag(o);

		return convertView;
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		// Empties the same list object the caller passed in, then tells the view to redraw.
		arrayList.clear();
		notifyDataSetChanged();
	}

}
