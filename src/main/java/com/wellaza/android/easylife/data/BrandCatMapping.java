/*
 * Links one brand id to one category id, both held as strings, and makes the pair Parcelable. The
 * accessor names keep the underscores of the fields. The pair is written and read back in the
 * order brand_id, then cat_id.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 品牌与分类的关联（启动页 mallBrandCatList 的一项），键名带下划线。
 */
public class BrandCatMapping implements Parcelable {

	private String brand_id;
	private String cat_id;

	public BrandCatMapping() {
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// BrandCatMapping(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(brand_id);
		out.writeString(cat_id);
	}

	/**
	 * Both values are strings, so swapping these reads would silently exchange the brand id and
	 * the category id.
	 */
	public BrandCatMapping(Parcel parcel) {
		setBrand_id(parcel.readString());
		setCat_id(parcel.readString());
	}

	public static final Parcelable.Creator<BrandCatMapping> CREATOR = new Parcelable.Creator<BrandCatMapping>() {

		@Override
		public BrandCatMapping createFromParcel(Parcel parcel) {
			return new BrandCatMapping(parcel);
		}

		@Override
		public BrandCatMapping[] newArray(int size) {
			return new BrandCatMapping[size];
		}
	};
}
