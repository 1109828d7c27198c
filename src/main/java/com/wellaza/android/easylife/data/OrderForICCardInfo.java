/*
 * Bundles the result of placing an IC-card top-up order as strings: a request message, an order id
 * and code, a web URL and an error message. The object is parcelled field by field, so it can be
 * passed between screens and rebuilt on the other side in the same shape.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IC 卡充值下单结果：银联报文 REQMSG、支付页 webURL 和错误信息。
 */
public class OrderForICCardInfo implements Parcelable {

	private String REQMSG;
	private String orderId;
	private String orderCode;
	private String webURL;
	private String errorMsg;

	/**
	 * Leaves all five fields null; callers fill them through the setters.
	 */
	public OrderForICCardInfo() {
	}

	public String getREQMSG() {
		return REQMSG;
	}

	public void setREQMSG(String REQMSG) {
		this.REQMSG = REQMSG;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// OrderForICCardInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(REQMSG);
		out.writeString(orderId);
		out.writeString(orderCode);
		out.writeString(webURL);
		out.writeString(errorMsg);
	}

	/**
	 * Reads the five strings back in write order. Reading one out of step would put each later
	 * value into the wrong field, for example webURL into orderCode.
	 */
	public OrderForICCardInfo(Parcel parcel) {
		setREQMSG(parcel.readString());
		setOrderId(parcel.readString());
		setOrderCode(parcel.readString());
		setWebURL(parcel.readString());
		setErrorMsg(parcel.readString());
	}

	public static final Parcelable.Creator<OrderForICCardInfo> CREATOR = new Parcelable.Creator<OrderForICCardInfo>() {

		@Override
		public OrderForICCardInfo createFromParcel(Parcel parcel) {
			return new OrderForICCardInfo(parcel);
		}

		@Override
		public OrderForICCardInfo[] newArray(int size) {
			return new OrderForICCardInfo[size];
		}
	};
}
