/*
 * Moves a city code and name across Android Parcels. writeToParcel writes them in that order, the
 * Parcel constructor reads them back the same way, and CREATOR rebuilds instances and arrays.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 缴费城市。
 */
public class UtilitiesCity implements Parcelable {

	private String cityCode;
	private String cityName;

	public UtilitiesCity() {
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// UtilitiesCity(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cityCode);
		out.writeString(cityName);
	}

	/**
	 * Reads the code before the name to match writeToParcel. A mismatch raises no error and simply
	 * swaps the two values.
	 */
	public UtilitiesCity(Parcel parcel) {
		setCityCode(parcel.readString());
		setCityName(parcel.readString());
	}

	public static final Parcelable.Creator<UtilitiesCity> CREATOR = new Parcelable.Creator<UtilitiesCity>() {

		@Override
		public UtilitiesCity createFromParcel(Parcel parcel) {
			return new UtilitiesCity(parcel);
		}

		@Override
		public UtilitiesCity[] newArray(int size) {
			return new UtilitiesCity[size];
		}
	};
}
