/*
 * Wraps one picture URL and parcels it as a single string.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品图片。
 */
public class Pic implements Parcelable {

	private String picUrl;

	public Pic() {
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Pic(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(picUrl);
	}

	/**
	 * A null URL written by writeToParcel is read back as null, so getPicUrl can return null after
	 * a round trip.
	 */
	public Pic(Parcel parcel) {
		setPicUrl(parcel.readString());
	}

	/**
	 * The framework resolves this field by name when a Pic is read from a parcel, including when
	 * the Pic is an element of a typed list.
	 */
	public static final Parcelable.Creator<Pic> CREATOR = new Parcelable.Creator<Pic>() {

		@Override
		public Pic createFromParcel(Parcel parcel) {
			return new Pic(parcel);
		}

		@Override
		public Pic[] newArray(int size) {
			return new Pic[size];
		}
	};
}
