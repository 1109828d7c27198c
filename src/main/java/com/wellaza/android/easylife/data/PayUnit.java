/*
 * Has no state, so its Parcelable implementation writes and reads zero bytes, and the creator just
 * returns a fresh empty instance.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 缴费单位。调用方只整体传递，不读取字段。
 */
public class PayUnit implements Parcelable {

	public PayUnit() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// no fields: nothing is written
	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	/**
	 * Must stay in step with writeToParcel: if one side starts handling a field, the other must
	 * handle it too.
	 */
	public PayUnit(Parcel parcel) {
	}

	public static final Parcelable.Creator<PayUnit> CREATOR = new Parcelable.Creator<PayUnit>() {

		@Override
		public PayUnit createFromParcel(Parcel parcel) {
			return new PayUnit(parcel);
		}

		@Override
		public PayUnit[] newArray(int size) {
			return new PayUnit[size];
		}
	};
}
