/*
 * Holds one category of a promotion (id and name) plus the goods that belong to it, and parcels
 * the two strings followed by the goods list.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 专题活动下的一个分类及其商品。
 */
public class PromoCat implements Parcelable {

	private String cat_id;
	private String cat_name;
	private ArrayList<CommunityGoodsInfo> list;

	public PromoCat() {
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public ArrayList<CommunityGoodsInfo> getList() {
		return list;
	}

	public void setList(ArrayList<CommunityGoodsInfo> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// PromoCat(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cat_id);
		out.writeString(cat_name);
		out.writeTypedList(list);
	}

	public PromoCat(Parcel parcel) {
		setCat_id(parcel.readString());
		setCat_name(parcel.readString());
		// createTypedArrayList returns a new ArrayList, or null when null was written, so the list
		// seen after unparceling is not the caller's original instance.
		setList(parcel.createTypedArrayList(CommunityGoodsInfo.CREATOR));
	}

	/**
	 * PromoInfoNew also uses this creator to rebuild its lists of categories, so the field's name
	 * and signature must stay fixed.
	 */
	public static final Parcelable.Creator<PromoCat> CREATOR = new Parcelable.Creator<PromoCat>() {

		@Override
		public PromoCat createFromParcel(Parcel parcel) {
			return new PromoCat(parcel);
		}

		@Override
		public PromoCat[] newArray(int size) {
			return new PromoCat[size];
		}
	};
}
