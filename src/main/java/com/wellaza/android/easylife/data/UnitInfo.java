/*
 * Carries a charge company's code and name across Android Parcels. writeToParcel writes the code,
 * then the name, and the Parcel constructor reads them back in that order. CREATOR lets the
 * framework rebuild single instances and arrays.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 缴费单位。
 */
public class UnitInfo implements Parcelable {

	private String chargeCompanyCode;
	private String chargeCompanyName;

	public UnitInfo() {
	}

	public String getChargeCompanyCode() {
		return chargeCompanyCode;
	}

	public void setChargeCompanyCode(String chargeCompanyCode) {
		this.chargeCompanyCode = chargeCompanyCode;
	}

	public String getChargeCompanyName() {
		return chargeCompanyName;
	}

	public void setChargeCompanyName(String chargeCompanyName) {
		this.chargeCompanyName = chargeCompanyName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// UnitInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(chargeCompanyCode);
		out.writeString(chargeCompanyName);
	}

	/**
	 * Order matters: code first, name second. Both are strings, so a swapped read would not fail;
	 * it would just exchange the two values.
	 */
	public UnitInfo(Parcel parcel) {
		setChargeCompanyCode(parcel.readString());
		setChargeCompanyName(parcel.readString());
	}

	public static final Parcelable.Creator<UnitInfo> CREATOR = new Parcelable.Creator<UnitInfo>() {

		@Override
		public UnitInfo createFromParcel(Parcel parcel) {
			return new UnitInfo(parcel);
		}

		@Override
		public UnitInfo[] newArray(int size) {
			return new UnitInfo[size];
		}
	};
}
