/*
 * Carries five request strings between Android components through a Parcel. writeToParcel writes
 * them in a fixed order, and CREATOR.createFromParcel reads them back in that same order into a
 * new instance. A null field survives the round trip as null.
 */
package com.lantatix.nfc;

import android.os.Parcel;
import android.os.Parcelable;

public class ComeInfo implements Parcelable {

	String mchnit_id;
	String service;
	String app_id;
	String city_code;
	String mobile_nu;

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

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public static Parcelable.Creator<ComeInfo> getCreator() {
		return CREATOR;
	}

	public String getMobile_nu() {
		return mobile_nu;
	}

	public void setMobile_nu(String mobile_nu) {
		this.mobile_nu = mobile_nu;
	}

	@Override
	public int describeContents() {
		// 0 means no file descriptors are among the contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This order must match createFromParcel exactly. A swap would silently move one value
		// into another field.
		parcel.writeString(mchnit_id);
		parcel.writeString(service);
		parcel.writeString(app_id);
		parcel.writeString(city_code);
		parcel.writeString(mobile_nu);
	}

	public static final Parcelable.Creator<ComeInfo> CREATOR = new Creator<ComeInfo>() {

		@Override
		public ComeInfo createFromParcel(Parcel source) {
			// Fields are set by direct assignment, bypassing the setters.
			ComeInfo mCardInfo = new ComeInfo();
			mCardInfo.mchnit_id = source.readString();
			mCardInfo.service = source.readString();
			mCardInfo.app_id = source.readString();
			mCardInfo.city_code = source.readString();
			mCardInfo.mobile_nu = source.readString();
			return mCardInfo;
		}

		@Override
		public ComeInfo[] newArray(int size) {
			return new ComeInfo[size];
		}

	};

}
