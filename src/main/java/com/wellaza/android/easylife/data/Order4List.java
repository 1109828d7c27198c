/*
 * Carries one order-list row as five strings (order id, product id and name, total price, status)
 * and marshals them through a Parcel. The write and read paths handle the strings by position
 * only. Adding a field therefore means inserting it at the same position in both writeToParcel and
 * the Parcel constructor.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单列表项。
 */
public class Order4List implements Parcelable {

	private String orderId;
	private String prodId;
	private String prodName;
	private String totalPrice;
	private String orderStatus;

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

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Order4List(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// writeString accepts null and readString returns null for it, so unset fields come back
		// unset rather than as empty text.
		out.writeString(orderId);
		out.writeString(prodId);
		out.writeString(prodName);
		out.writeString(totalPrice);
		out.writeString(orderStatus);
	}

	public Order4List(Parcel parcel) {
		setOrderId(parcel.readString());
		setProdId(parcel.readString());
		setProdName(parcel.readString());
		setTotalPrice(parcel.readString());
		setOrderStatus(parcel.readString());
	}

	/**
	 * The framework finds this field by its exact name CREATOR when unparceling, so it must stay
	 * public, static and named as it is.
	 */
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
