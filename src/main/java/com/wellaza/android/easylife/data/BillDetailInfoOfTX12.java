/*
 * Carries seven string fields in the same parcelable pattern as BillDetailInfoOfTX11, with billkey
 * in place of goodspicurl and no merorderno. The parcel order is goodsname, billkey, merchantname,
 * mertxtraceno, orderamount, payerbankid, txendtime. The Parcel constructor reads back in exactly
 * that order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BillDetailInfoOfTX12  implements Parcelable{
	
	public static final Parcelable.Creator<BillDetailInfoOfTX12> CREATOR = new Parcelable.Creator<BillDetailInfoOfTX12>() {

		
		@Override
		public BillDetailInfoOfTX12 createFromParcel(Parcel in) {
			return new BillDetailInfoOfTX12(in);
		}

		@Override
		public BillDetailInfoOfTX12[] newArray(int size) {
			return new BillDetailInfoOfTX12[size];
		}

	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are written as null and read back as null, so an unset value survives the
		// round trip unchanged.
		dest.writeString(goodsname);
		dest.writeString(billkey);
		dest.writeString(merchantname);
		dest.writeString(mertxtraceno);
		dest.writeString(orderamount);
		dest.writeString(payerbankid);
		dest.writeString(txendtime);
	}
	
	public BillDetailInfoOfTX12(Parcel in){
		// Because every value is a string, a read order that drifts from the writes gives no
		// error, only fields holding each other's values.
		setGoodsname(in.readString());
		setBillkey(in.readString());
		setMerchantname(in.readString());
		setMertxtraceno(in.readString());
		setOrderamount(in.readString());
		setPayerbankid(in.readString());
		setTxendtime(in.readString());
	}
	
	private String goodsname;
	private String billkey;
	private String merchantname;
	private String mertxtraceno;
	private String orderamount;
	private String payerbankid;
	private String txendtime;
	
	/**
	 * Leaves all seven fields null until the setters fill them.
	 */
	public BillDetailInfoOfTX12(){}

	public String getGoodsname() {
		return goodsname;
	}

	public String getOrderamount() {
		return orderamount;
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

	public String getMerchantname() {
		return merchantname;
	}

	public String getBillkey() {
		return billkey;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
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

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setBillkey(String billkey) {
		this.billkey = billkey;
	}

	
	
	
}
