/*
 * Stores a name and value pair of strings and round-trips it through a Parcel, name first, then
 * value.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品描述项：名称和内容。
 */
public class Desc implements Parcelable {

	private String descName;
	private String descValue;

	public Desc() {
	}

	public String getDescName() {
		return descName;
	}

	public void setDescName(String descName) {
		this.descName = descName;
	}

	public String getDescValue() {
		return descValue;
	}

	public void setDescValue(String descValue) {
		this.descValue = descValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Desc(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(descName);
		out.writeString(descValue);
	}

	/**
	 * A null name or value survives the round trip, since writeString marks the null and
	 * readString returns it.
	 */
	public Desc(Parcel parcel) {
		setDescName(parcel.readString());
		setDescValue(parcel.readString());
	}

	public static final Parcelable.Creator<Desc> CREATOR = new Parcelable.Creator<Desc>() {

		@Override
		public Desc createFromParcel(Parcel parcel) {
			return new Desc(parcel);
		}

		@Override
		public Desc[] newArray(int size) {
			return new Desc[size];
		}
	};
}
