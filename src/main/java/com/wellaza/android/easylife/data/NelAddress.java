/*
 * Holds one delivery address and passes it through a Parcel as ten strings in a fixed order. It
 * covers city, community and point ids and names, recipient details and the default flag.
 * LoginData nests this object inside its own parcel, so the write and read sequences here also
 * govern how a login result is unpacked.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址。ifDefault 为 "1" 表示默认地址。
 */
public class NelAddress implements Parcelable {

	private String addrId;
	private String cityCode;
	private String cityName;
	private String commId;
	private String commName;
	private String pointId;
	private String recName;
	private String recPhone;
	private String recAddr;
	/**
	 * Any string, including null, is stored unchanged; nothing here checks the default marker or
	 * ensures that only one address is the default.
	 */
	private String ifDefault;

	public NelAddress() {
	}

	public String getAddrId() {
		return addrId;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCommId() {
		return commId;
	}

	public void setCommId(String commId) {
		this.commId = commId;
	}

	public String getCommName() {
		return commName;
	}

	public void setCommName(String commName) {
		this.commName = commName;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getRecName() {
		return recName;
	}

	public void setRecName(String recName) {
		this.recName = recName;
	}

	public String getRecPhone() {
		return recPhone;
	}

	public void setRecPhone(String recPhone) {
		this.recPhone = recPhone;
	}

	public String getRecAddr() {
		return recAddr;
	}

	public void setRecAddr(String recAddr) {
		this.recAddr = recAddr;
	}

	public String getIfDefault() {
		return ifDefault;
	}

	public void setIfDefault(String ifDefault) {
		this.ifDefault = ifDefault;
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	// NelAddress(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(addrId);
		out.writeString(cityCode);
		out.writeString(cityName);
		out.writeString(commId);
		out.writeString(commName);
		out.writeString(pointId);
		out.writeString(recName);
		out.writeString(recPhone);
		out.writeString(recAddr);
		out.writeString(ifDefault);
	}

	/**
	 * All ten values are strings, so a read order that drifts from the writes still succeeds but
	 * shifts data. For example, dropping the cityName read would put commId's value into cityName,
	 * move each later value up one field, and make ifDefault read past this object's data.
	 */
	public NelAddress(Parcel parcel) {
		setAddrId(parcel.readString());
		setCityCode(parcel.readString());
		setCityName(parcel.readString());
		setCommId(parcel.readString());
		setCommName(parcel.readString());
		setPointId(parcel.readString());
		setRecName(parcel.readString());
		setRecPhone(parcel.readString());
		setRecAddr(parcel.readString());
		setIfDefault(parcel.readString());
	}

	public static final Parcelable.Creator<NelAddress> CREATOR = new Parcelable.Creator<NelAddress>() {

		@Override
		public NelAddress createFromParcel(Parcel parcel) {
			return new NelAddress(parcel);
		}

		@Override
		public NelAddress[] newArray(int size) {
			return new NelAddress[size];
		}
	};
}
