/*
 * Implements Parcelable with no state at all: writing adds nothing to the parcel, and reading
 * builds an empty instance.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商户评价。调用方只整体传递，不读取字段。
 */
public class ReviewInfo implements Parcelable {

	public ReviewInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// no fields: nothing is written
	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	public ReviewInfo(Parcel parcel) {
	}

	/**
	 * The Parcelable contract requires this field by name even though there is nothing to read,
	 * and it is what lets the type pass through a Parcel.
	 */
	public static final Parcelable.Creator<ReviewInfo> CREATOR = new Parcelable.Creator<ReviewInfo>() {

		@Override
		public ReviewInfo createFromParcel(Parcel parcel) {
			return new ReviewInfo(parcel);
		}

		@Override
		public ReviewInfo[] newArray(int size) {
			return new ReviewInfo[size];
		}
	};
}
