/*
 * A Parcelable holder for nine order-related strings passed between Android components.
 * createFromParcel rebuilds a new instance from them. Every field is package-private with a getter
 * and a setter, and no value is checked, so empty or null strings pass through unchanged.
 */
package com.lantatix.nfc;

import android.os.Parcel;
import android.os.Parcelable;

public class ComeInfoRe implements Parcelable {

	String mchnit_id;
	String service;
	String version;
	String city_code;
	String app_id;
	String order_amt;
	String biz_id;
	String order_No;
	String orderReqNo;

	public String getOrderReqNo() {
		return orderReqNo;
	}

	public void setOrderReqNo(String orderReqNo) {
		this.orderReqNo = orderReqNo;
	}

	public String getMchnit_id() {
		return mchnit_id;
	}

	public void setMchnit_id(String mchnit_id) {
		this.mchnit_id = mchnit_id;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getOrder_amt() {
		return order_amt;
	}

	public void setOrder_amt(String order_amt) {
		this.order_amt = order_amt;
	}

	public String getBiz_id() {
		return biz_id;
	}

	public void setBiz_id(String biz_id) {
		this.biz_id = biz_id;
	}

	public String getOrder_No() {
		return order_No;
	}

	public void setOrder_No(String order_No) {
		this.order_No = order_No;
	}

	/**
	 * Returns the same static CREATOR instance that the framework finds by its field name, for
	 * callers that prefer a method.
	 */
	public static Parcelable.Creator<ComeInfoRe> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, hence 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// These nine strings are read back by position in createFromParcel. Adding or reordering
		// a field means changing both places the same way.
		parcel.writeString(mchnit_id);
		parcel.writeString(service);
		parcel.writeString(version);
		parcel.writeString(city_code);
		parcel.writeString(app_id);
		parcel.writeString(order_amt);
		parcel.writeString(biz_id);
		parcel.writeString(order_No);
		parcel.writeString(orderReqNo);

	}

	public static final Parcelable.Creator<ComeInfoRe> CREATOR = new Creator<ComeInfoRe>() {

		@Override
		public ComeInfoRe createFromParcel(Parcel source) {
			// Fields are filled by direct assignment rather than through the setters. readString
			// returns null wherever null was written.
			ComeInfoRe mCardInfo = new ComeInfoRe();
			mCardInfo.mchnit_id = source.readString();
			mCardInfo.service = source.readString();
			mCardInfo.version = source.readString();
			mCardInfo.city_code = source.readString();
			mCardInfo.app_id = source.readString();
			mCardInfo.order_amt = source.readString();
			mCardInfo.biz_id = source.readString();
			mCardInfo.order_No = source.readString();
			mCardInfo.orderReqNo = source.readString();
			return mCardInfo;
		}

		@Override
		public ComeInfoRe[] newArray(int size) {

			// Array entries start as null and are filled afterwards by the caller.
			return new ComeInfoRe[size];
		}

	};

}
