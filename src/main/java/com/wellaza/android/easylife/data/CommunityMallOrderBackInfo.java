/*
 * Wraps the single orderId string returned after an order is placed, and makes it Parcelable so it
 * can be passed on.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下单后返回的订单项；orderId用于查询支付结果。
 */
public class CommunityMallOrderBackInfo implements Parcelable {

	private String orderId;

	public CommunityMallOrderBackInfo() {
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(orderId);
	}

	public CommunityMallOrderBackInfo(Parcel parcel) {
		// Assigns the field directly instead of through the setter. A null orderId written above
		// comes back as null.
		orderId = parcel.readString();
	}

	public static final Parcelable.Creator<CommunityMallOrderBackInfo> CREATOR = new Parcelable.Creator<CommunityMallOrderBackInfo>() {

		@Override
		public CommunityMallOrderBackInfo createFromParcel(Parcel parcel) {
			return new CommunityMallOrderBackInfo(parcel);
		}

		@Override
		public CommunityMallOrderBackInfo[] newArray(int size) {
			return new CommunityMallOrderBackInfo[size];
		}
	};
}
