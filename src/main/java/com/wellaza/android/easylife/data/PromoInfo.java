/*
 * Wraps a single list of goods and parcels it as one typed list; this object writes nothing else
 * into the parcel.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 一组促销商品。
 */
public class PromoInfo implements Parcelable {

	private ArrayList<CommunityGoodsInfo> list;

	public PromoInfo() {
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

	// PromoInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeTypedList(list);
	}

	/**
	 * Rebuilds the list through the goods type's CREATOR: an empty list comes back empty, and a
	 * null list comes back null.
	 */
	public PromoInfo(Parcel parcel) {
		setList(parcel.createTypedArrayList(CommunityGoodsInfo.CREATOR));
	}

	public static final Parcelable.Creator<PromoInfo> CREATOR = new Parcelable.Creator<PromoInfo>() {

		@Override
		public PromoInfo createFromParcel(Parcel parcel) {
			return new PromoInfo(parcel);
		}

		@Override
		public PromoInfo[] newArray(int size) {
			return new PromoInfo[size];
		}
	};
}
