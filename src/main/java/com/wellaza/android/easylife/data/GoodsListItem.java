/*
 * Parcels as an empty object: nothing is written and the Parcel constructor consumes no bytes, so
 * unpacking just creates a new instance. A new field only reaches the other side if it is both
 * written and read, in matching order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商城首页商品项。调用方只整体传递，不读取字段。
 */
public class GoodsListItem implements Parcelable {

	public GoodsListItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// no fields: nothing is written
	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	public GoodsListItem(Parcel parcel) {
	}

	public static final Parcelable.Creator<GoodsListItem> CREATOR = new Parcelable.Creator<GoodsListItem>() {

		@Override
		public GoodsListItem createFromParcel(Parcel parcel) {
			return new GoodsListItem(parcel);
		}

		@Override
		public GoodsListItem[] newArray(int size) {
			return new GoodsListItem[size];
		}
	};
}
