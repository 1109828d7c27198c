/*
 * Acts as a Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so an unparcelled copy is a fresh empty instance. Any state added later has to be
 * written and read in both places, in the same order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品详情（communityMall/getGoodsInfo）。调用方只整体传递，不读取字段。
 */
public class GoodsInfo implements Parcelable {

	public GoodsInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// no fields: nothing is written
	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	public GoodsInfo(Parcel parcel) {
	}

	public static final Parcelable.Creator<GoodsInfo> CREATOR = new Parcelable.Creator<GoodsInfo>() {

		@Override
		public GoodsInfo createFromParcel(Parcel parcel) {
			return new GoodsInfo(parcel);
		}

		@Override
		public GoodsInfo[] newArray(int size) {
			return new GoodsInfo[size];
		}
	};
}
