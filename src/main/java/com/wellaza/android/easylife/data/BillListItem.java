/*
 * Holds the six string fields of one entry in BillDetail's bill list and makes them parcelable, so
 * a whole BillDetail can be parceled element by element. The parcel order starts with txtotalamt
 * and businesstypeid, unlike the declaration order, and the Parcel constructor reads in that
 * parcel order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BillListItem implements Parcelable {
	
	public static final Parcelable.Creator<BillListItem> CREATOR = new Parcelable.Creator<BillListItem>() {

		
		@Override
		public BillListItem createFromParcel(Parcel in) {
			return new BillListItem(in);
		}

		@Override
		public BillListItem[] newArray(int size) {
			return new BillListItem[size];
		}

	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write sequence here is the contract with the reader; the order in which the fields
		// are declared below does not affect the parcel.
		dest.writeString(txtotalamt);
		dest.writeString(businesstypeid);
		dest.writeString(goodsname);
		dest.writeString(merorderno);
		dest.writeString(mertxtypeid);
		dest.writeString(txendtime);
	}
	
	// read in the same order as writeToParcel
	public BillListItem(Parcel in){
		// An extra or missing read here would shift every following value by one field; nulls
		// written above come back as null.
		setTxtotalamt(in.readString());
		setBusinesstypeid(in.readString());
		setGoodsname(in.readString());
		setMerorderno(in.readString());
		setMertxtypeid(in.readString());
		setTxendtime(in.readString());
	}
	
	private String goodsname;
	private String mertxtypeid;
	private String merorderno;
	private String txendtime;
	private String txtotalamt;
	private String businesstypeid;
	
	
	/**
	 * All six fields start null until the setters fill them.
	 */
	public BillListItem(){}


	public String getMertxtypeid() {
		return mertxtypeid;
	}


	public String getMerorderno() {
		return merorderno;
	}


	public String getTxendtime() {
		return txendtime;
	}


	public String getTxtotalamt() {
		return txtotalamt;
	}


	public void setMertxtypeid(String mertxtypeid) {
		this.mertxtypeid = mertxtypeid;
	}


	public void setMerorderno(String merorderno) {
		this.merorderno = merorderno;
	}


	public void setTxendtime(String txendtime) {
		this.txendtime = txendtime;
	}


	public void setTxtotalamt(String txtotalamt) {
		this.txtotalamt = txtotalamt;
	}


	public String getGoodsname() {
		return goodsname;
	}


	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}


	public String getBusinesstypeid() {
		return businesstypeid;
	}


	public void setBusinesstypeid(String businesstypeid) {
		this.businesstypeid = businesstypeid;
	}


	
}
