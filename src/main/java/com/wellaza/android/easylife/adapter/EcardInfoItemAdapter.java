/*
 * Feeds a list view with PsnBill rows, each showing a time, a description and an amount with a "+"
 * or "-" sign. The bill list is either given to the constructor or set later through setAllData.
 * getCount, getItem and getView all read that list directly, so it must be set before the adapter
 * is attached. Rows are recycled, with their three text views cached in a ViewHolder stored in the
 * row's tag.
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

public class EcardInfoItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	
	private Context mContext;
	
	/**
	 * Holds the caller's list by reference, so clear() empties that same list.
	 */
	private ArrayList<PsnBill> arrayList;
	
	public EcardInfoItemAdapter(Context context,ArrayList<PsnBill> arrayList) {
       this.mContext=context;
       this.mInflater=LayoutInflater.from(mContext);
       this.arrayList=arrayList;
	}
	
	/**
	 * Leaves arrayList unset, so setAllData must run before getCount is first called.
	 */
	public EcardInfoItemAdapter(Context context) {
	       this.mContext=context;
	       this.mInflater=LayoutInflater.from(mContext);
	}
	
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the view to redraw.
	 */
	public void setAllData(ArrayList<PsnBill> arrayList){
		this.arrayList=arrayList;
	}

	public int getCount() {
		return arrayList.size();
	}

	public Object getItem(int arg0) {
		Log.e("LIWEI--KING", "getItem:"+arg0);
		return arrayList.get(arg0);
	}

	public long getItemId(int position) {
		Log.e("LIWEI--KING", "getItemId:"+position);
		return position;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		final PsnBill bill = arrayList.get(arg0);
		ViewHolder viewHolder=null;
		// Views are looked up only for a freshly inflated row; a recycled row brings its holder
		// back through its tag.
		if(arg1==null){
            viewHolder=new ViewHolder();
            arg1=mInflater.inflate(R.layout.nel_wallet_list_item,null);
            viewHolder.nel_wallet_bill_time_tv=(TextView)arg1.findViewById(R.id.nel_wallet_bill_time_tv);
            viewHolder.nel_wallet_bill_desc_tv=(TextView)arg1.findViewById(R.id.nel_wallet_bill_desc_tv);
            viewHolder.nel_wallet_bill_amount_tv=(TextView)arg1.findViewById(R.id.nel_wallet_bill_amount_tv);
            arg1.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)arg1.getTag();
		}
		Log.e("LIWEI--KING", "arg0:"+arg0);
		String billType=bill.getBillType();//2 支出
		// Any bill type other than "2", including null, keeps the "+" sign.
		String bt="+";//+表示存入券
		if("2".equals(billType)){
			bt="-";//-表示从充值券中消费
		}
		// Strips every ".0" from the time text, e.g. "08:15:30.0" becomes "08:15:30".
		viewHolder.nel_wallet_bill_time_tv.setText(bill.getBillTime().replace(".0", ""));
		viewHolder.nel_wallet_bill_desc_tv.setText(bill.getBillDesc());
		viewHolder.nel_wallet_bill_amount_tv.setText(new StringBuilder(String.valueOf(bt)).append(StringUtil.moneyFormat(bill.getBillAmount())).toString());
		// Stores the bill on the time view so code holding that view can read the bill back.
		viewHolder.nel_wallet_bill_time_tv.setTag(bill);
		return arg1;
	}
	
	// 清空列表数据
	public void clear() {
		// Empties the shared list and redraws, leaving zero rows.
		arrayList.clear();
		notifyDataSetChanged();
	}

	class ViewHolder{
		TextView nel_wallet_bill_time_tv, nel_wallet_bill_desc_tv, nel_wallet_bill_amount_tv;
	}
}
