/*
 * A Parcelable with no fields, so a parcelled Address comes back as a fresh empty instance.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址列表项（address/getAllAdds）。调用方只整体传递，不读取字段。
 */
public class Address implements Parcelable {

	public Address() {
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
	 * Reads nothing, matching writeToParcel. Any field added later must be written and read in the
	 * same position.
	 */
	public Address(Parcel parcel) {
	}

	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {

		@Override
		public Address createFromParcel(Parcel parcel) {
			return new Address(parcel);
		}

		@Override
		public Address[] newArray(int size) {
			return new Address[size];
		}
	};
}
