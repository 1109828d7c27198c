/*
 * Holds one brand entry as four strings and makes it Parcelable, so it can travel in an Intent or
 * Bundle. Parcel data has no field names. writeToParcel and the Parcel constructor must therefore
 * keep brandId, brandName, brandDesc and ifValid in the same order. CREATOR is what the platform
 * calls to rebuild one.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区假日淘品牌（启动页 mallBrandList 的一项）。
 */
public class Brand implements Parcelable {

	private String brandId;
	private String brandName;
	private String brandDesc;
	/**
	 * Kept as the raw string from the server. This class never interprets it.
	 */
	private String ifValid;

	public Brand() {
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandDesc() {
		return brandDesc;
	}

	public void setBrandDesc(String brandDesc) {
		this.brandDesc = brandDesc;
	}

	public String getIfValid() {
		return ifValid;
	}

	public void setIfValid(String ifValid) {
		this.ifValid = ifValid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Brand(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(brandId);
		out.writeString(brandName);
		out.writeString(brandDesc);
		out.writeString(ifValid);
	}

	/**
	 * Goes through the setters, so any logic later added to them also runs during unparcelling.
	 */
	public Brand(Parcel parcel) {
		setBrandId(parcel.readString());
		setBrandName(parcel.readString());
		setBrandDesc(parcel.readString());
		setIfValid(parcel.readString());
	}

	public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {

		@Override
		public Brand createFromParcel(Parcel parcel) {
			return new Brand(parcel);
		}

		@Override
		public Brand[] newArray(int size) {
			return new Brand[size];
		}
	};
}
