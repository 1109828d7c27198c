/*
 * Carries the values used to start a payment for a mall order: a prepay id, goods name, total
 * amount, order code, a request message and a web address. It parcels them as six strings. The
 * sequence starts with REQMSG and ends with prepayid, which differs from the field declaration
 * order; writeToParcel and the Parcel constructor share it.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MallPayInfo implements Parcelable{
	private String prepayid;

	private String goodsName;
	private String totalAmount;
	private String orderCode;
	private String REQMSG;
	private String webURL;
	
	public String getPrepayid() {
		return prepayid;
	}
	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public MallPayInfo() {
	}
	/**
	 * Protected, so code outside the package and subclasses rebuilds instances only through
	 * CREATOR. Each read here must match the write at the same position.
	 */
	protected MallPayInfo(Parcel parcel) {
		setREQMSG(parcel.readString());
		setWebURL(parcel.readString());
		setGoodsName(parcel.readString());
		setOrderCode(parcel.readString());
		setTotalAmount(parcel.readString());
		setPrepayid(parcel.readString());
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// This write sequence, not the declaration order, is what the Parcel constructor depends
		// on. Reordering one side alone swaps values between fields.
		out.writeString(REQMSG);
		out.writeString(webURL);
		out.writeString(goodsName);
		out.writeString(orderCode);
		out.writeString(totalAmount);
		out.writeString(prepayid);
	}
	public static final Creator<MallPayInfo> CREATOR = new Creator<MallPayInfo>(){

		@Override
		public MallPayInfo createFromParcel(Parcel parcel) {
			return new MallPayInfo(parcel);
		}

		@Override
		public MallPayInfo[] newArray(int size) {
			return new MallPayInfo[size];
		}
	};
	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}
	public String getREQMSG() {
		return REQMSG;
	}
	public void setREQMSG(String reqmsg) {
		REQMSG = reqmsg;
	}

}
