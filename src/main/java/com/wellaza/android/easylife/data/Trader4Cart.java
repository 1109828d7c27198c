/*
 * Holds a cart trader's id and two amount fields as strings, and moves them across Android
 * Parcels. writeToParcel and the Parcel constructor must keep the same three-field order. CREATOR
 * is what the framework calls to rebuild instances and arrays.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购物车里的商户：起送金额和免运费金额（分）。
 */
public class Trader4Cart implements Parcelable {

	/**
	 * All three fields stay null until set. writeString and readString carry null through a
	 * Parcel, so an unset field comes back null.
	 */
	private String traderId;
	private String minAmount;
	private String shippingFree;

	public Trader4Cart() {
	}

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getShippingFree() {
		return shippingFree;
	}

	public void setShippingFree(String shippingFree) {
		this.shippingFree = shippingFree;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Trader4Cart(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(traderId);
		out.writeString(minAmount);
		out.writeString(shippingFree);
	}

	/**
	 * Reads through the setters in write order. A new field must be added at the same position
	 * here and in writeToParcel, or every later field shifts.
	 */
	public Trader4Cart(Parcel parcel) {
		setTraderId(parcel.readString());
		setMinAmount(parcel.readString());
		setShippingFree(parcel.readString());
	}

	public static final Parcelable.Creator<Trader4Cart> CREATOR = new Parcelable.Creator<Trader4Cart>() {

		@Override
		public Trader4Cart createFromParcel(Parcel parcel) {
			return new Trader4Cart(parcel);
		}

		@Override
		public Trader4Cart[] newArray(int size) {
			return new Trader4Cart[size];
		}
	};
}
