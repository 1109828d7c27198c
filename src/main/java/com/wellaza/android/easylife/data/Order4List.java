package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单列表项。
 */
public class Order4List implements Parcelable {

	private String orderId;
	private String prodId;

	public Order4List() {
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Order4List(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(orderId);
		out.writeString(prodId);
	}

	public Order4List(Parcel parcel) {
		setOrderId(parcel.readString());
		setProdId(parcel.readString());
	}

	public static final Parcelable.Creator<Order4List> CREATOR = new Parcelable.Creator<Order4List>() {

		@Override
		public Order4List createFromParcel(Parcel parcel) {
			return new Order4List(parcel);
		}

		@Override
		public Order4List[] newArray(int size) {
			return new Order4List[size];
		}
	};
}
