/*
 * Carries an area or business-district record as three strings that can move between Android
 * components through a Parcel. writeToParcel and the Parcel constructor handle areaCode, areaName
 * and parentCode in one fixed order. CREATOR is the entry point the platform calls to rebuild
 * instances.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 区域或商圈：areaCode/areaName，商圈的 parentCode 是所属区域编码。
 */
public class Area implements Parcelable {

	private String areaCode;
	private String areaName;
	/**
	 * writeString and readString carry null through unchanged, so an unset parentCode comes back
	 * null.
	 */
	private String parentCode;

	public Area() {
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Area(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(areaCode);
		out.writeString(areaName);
		out.writeString(parentCode);
	}

	/**
	 * The three fields are all strings, so reordering one read here without its write would swap
	 * values silently instead of failing.
	 */
	public Area(Parcel parcel) {
		setAreaCode(parcel.readString());
		setAreaName(parcel.readString());
		setParentCode(parcel.readString());
	}

	public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator<Area>() {

		@Override
		public Area createFromParcel(Parcel parcel) {
			return new Area(parcel);
		}

		@Override
		public Area[] newArray(int size) {
			return new Area[size];
		}
	};
}
