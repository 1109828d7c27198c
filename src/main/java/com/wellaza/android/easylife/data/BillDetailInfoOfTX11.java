/*
 * Holds eight string fields and makes them parcelable. The parcel order, set by writeToParcel and
 * followed by the Parcel constructor, is goodsname, goodspicurl, merchantname, merorderno,
 * mertxtraceno, orderamount, payerbankid, txendtime. This order differs from the order in which
 * the fields are declared, and only the parcel order matters for the round trip.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BillDetailInfoOfTX11 implements Parcelable {
	
	public static final Parcelable.Creator<BillDetailInfoOfTX11> CREATOR = new Parcelable.Creator<BillDetailInfoOfTX11>() {

		
		@Override
		public BillDetailInfoOfTX11 createFromParcel(Parcel in) {
			return new BillDetailInfoOfTX11(in);
		}

		@Override
		public BillDetailInfoOfTX11[] newArray(int size) {
			return new BillDetailInfoOfTX11[size];
		}

	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field, including orderamount and txendtime, travels as a string with no format
		// checks, and nulls pass through as nulls.
		dest.writeString(goodsname);
		dest.writeString(goodspicurl);
		dest.writeString(merchantname);
		dest.writeString(merorderno);
		dest.writeString(mertxtraceno);
		dest.writeString(orderamount);
		dest.writeString(payerbankid);
		dest.writeString(txendtime);
	}
	
	public BillDetailInfoOfTX11(Parcel in){
		// Reads must follow the write order exactly. Since all the fields are strings, a mismatch
		// raises no error and just moves values into the wrong fields; for example, swapping two
		// reads would exchange merorderno and mertxtraceno.
		setGoodsname(in.readString());
		setGoodspicurl(in.readString());
		setMerchantname(in.readString());
		setMerorderno(in.readString());
		setMertxtraceno(in.readString());
		setOrderamount(in.readString());
		setPayerbankid(in.readString());
		setTxendtime(in.readString());
	}
	
	private String goodsname;
	private String goodspicurl;
	private String merchantname;
	private String merorderno;
	private String mertxtraceno;
	private String orderamount;
	private String payerbankid;
	private String txendtime;
	
	
	/**
	 * Leaves all eight fields null until the setters fill them.
	 */
	public BillDetailInfoOfTX11(){}


	public String getMerchantname() {
		return merchantname;
	}


	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}


	public String getGoodsname() {
		return goodsname;
	}


	public String getGoodspicurl() {
		return goodspicurl;
	}


	public String getOrderamount() {
		return orderamount;
	}


	public String getMerorderno() {
		return merorderno;
	}


	public String getPayerbankid() {
		return payerbankid;
	}


	public String getTxendtime() {
		return txendtime;
	}


	public String getMertxtraceno() {
		return mertxtraceno;
	}


	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}


	public void setGoodspicurl(String goodspicurl) {
		this.goodspicurl = goodspicurl;
	}


	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}


	public void setMerorderno(String merorderno) {
		this.merorderno = merorderno;
	}


	public void setPayerbankid(String payerbankid) {
		this.payerbankid = payerbankid;
	}


	public void setTxendtime(String txendtime) {
		this.txendtime = txendtime;
	}


	public void setMertxtraceno(String mertxtraceno) {
		this.mertxtraceno = mertxtraceno;
	}


	
}
