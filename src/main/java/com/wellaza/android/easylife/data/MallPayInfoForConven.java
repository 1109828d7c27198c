/*
 * Holds an order code, a request message and an error message for a payment. It parcels them as
 * three strings in the order REQMSG, orderCode, errorMsg, which the Parcel constructor reads back
 * in the same order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MallPayInfoForConven implements Parcelable{

	private String orderCode;
	private String REQMSG;
	/**错误信息*/
	private String errorMsg;
	
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}	
	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public MallPayInfoForConven() {
	}
	/**
	 * Reads the three strings in write order. Changing only one side would land the error text or
	 * the request message in the wrong field.
	 */
	protected MallPayInfoForConven(Parcel parcel) {
		setREQMSG(parcel.readString());
		setOrderCode(parcel.readString());
		setErrorMsg(parcel.readString());
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(REQMSG);
		out.writeString(orderCode);
		out.writeString(errorMsg);
	}
	public static final Creator<MallPayInfoForConven> CREATOR = new Creator<MallPayInfoForConven>(){

		@Override
		public MallPayInfoForConven createFromParcel(Parcel parcel) {
			return new MallPayInfoForConven(parcel);
		}

		@Override
		public MallPayInfoForConven[] newArray(int size) {
			return new MallPayInfoForConven[size];
		}
	};
	public String getREQMSG() {
		return REQMSG;
	}
	public void setREQMSG(String reqmsg) {
		REQMSG = reqmsg;
	}
}
