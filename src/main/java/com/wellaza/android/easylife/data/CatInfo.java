/*
 * Holds one activity category as an id and name string pair, and makes it Parcelable so it can be
 * handed between components. Both fields are written and read in the order catId, then catName.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区活动分类（启动页 catList 的一项），列表对话框按它列出分类。
 */
public class CatInfo implements Parcelable {

	private String catId;
	private String catName;

	public CatInfo() {
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// CatInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(catId);
		out.writeString(catName);
	}

	/**
	 * Both fields are strings, so reading them in swapped order would not fail but would exchange
	 * the id and the name.
	 */
	public CatInfo(Parcel parcel) {
		setCatId(parcel.readString());
		setCatName(parcel.readString());
	}

	public static final Parcelable.Creator<CatInfo> CREATOR = new Parcelable.Creator<CatInfo>() {

		@Override
		public CatInfo createFromParcel(Parcel parcel) {
			return new CatInfo(parcel);
		}

		@Override
		public CatInfo[] newArray(int size) {
			return new CatInfo[size];
		}
	};
}
