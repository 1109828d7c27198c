/*
 * Holds a payment request message and a web URL, and moves them through a Parcel as two strings,
 * written and read in that order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付报文：REQMSG 和支付页 webURL。
 */
public class PayInfo implements Parcelable {

	private String REQMSG;
	private String webURL;

	public PayInfo() {
	}

	public String getREQMSG() {
		return REQMSG;
	}

	public void setREQMSG(String REQMSG) {
		this.REQMSG = REQMSG;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// PayInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(REQMSG);
		out.writeString(webURL);
	}

	/**
	 * If a string was null when written, readString yields null here, so either getter can return
	 * null on the receiving side.
	 */
	public PayInfo(Parcel parcel) {
		setREQMSG(parcel.readString());
		setWebURL(parcel.readString());
	}

	public static final Parcelable.Creator<PayInfo> CREATOR = new Parcelable.Creator<PayInfo>() {

		@Override
		public PayInfo createFromParcel(Parcel parcel) {
			return new PayInfo(parcel);
		}

		@Override
		public PayInfo[] newArray(int size) {
			return new PayInfo[size];
		}
	};
}
