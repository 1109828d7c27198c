/*
 * Groups a category's id, name and level with the CommunityGoodsInfo items that belong to it, and
 * makes the whole group Parcelable. The three strings go first. The list follows via
 * writeTypedList, which makes each item write its own fields. The Parcel constructor reads
 * everything back in that order and rebuilds each item with CommunityGoodsInfo.CREATOR.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 某一分类下的社区商品列表。
 */
public class CommunityGoods4Catagory implements Parcelable {

	private String catId;
	private String catName;
	private String catLevel;
	/**
	 * Declared as ArrayList because createTypedArrayList returns one. A null list is written as a
	 * null marker and read back as null.
	 */
	private ArrayList<CommunityGoodsInfo> list;

	public CommunityGoods4Catagory() {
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

	public String getCatLevel() {
		return catLevel;
	}

	public void setCatLevel(String catLevel) {
		this.catLevel = catLevel;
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

	// CommunityGoods4Catagory(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(catId);
		out.writeString(catName);
		out.writeString(catLevel);
		out.writeTypedList(list);
	}

	public CommunityGoods4Catagory(Parcel parcel) {
		setCatId(parcel.readString());
		setCatName(parcel.readString());
		setCatLevel(parcel.readString());
		// Depends on CommunityGoodsInfo keeping its own write and read orders matched. A mismatch
		// there would misalign every value read after it, including later items.
		setList(parcel.createTypedArrayList(CommunityGoodsInfo.CREATOR));
	}

	public static final Parcelable.Creator<CommunityGoods4Catagory> CREATOR = new Parcelable.Creator<CommunityGoods4Catagory>() {

		@Override
		public CommunityGoods4Catagory createFromParcel(Parcel parcel) {
			return new CommunityGoods4Catagory(parcel);
		}

		@Override
		public CommunityGoods4Catagory[] newArray(int size) {
			return new CommunityGoods4Catagory[size];
		}
	};
}
