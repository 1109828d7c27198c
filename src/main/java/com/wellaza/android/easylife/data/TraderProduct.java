/*
 * A field-less Parcelable: writeToParcel writes nothing and the Parcel constructor reads nothing.
 * Every unparcelled instance is therefore a fresh empty object.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商户的产品。调用方只整体传递，不读取字段。
 */
public class TraderProduct implements Parcelable {

	public TraderProduct() {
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
	 * Reads nothing. If fields are ever added, matching reads and writes must be added here and in
	 * writeToParcel together.
	 */
	public TraderProduct(Parcel parcel) {
	}

	public static final Parcelable.Creator<TraderProduct> CREATOR = new Parcelable.Creator<TraderProduct>() {

		@Override
		public TraderProduct createFromParcel(Parcel parcel) {
			return new TraderProduct(parcel);
		}

		@Override
		public TraderProduct[] newArray(int size) {
			return new TraderProduct[size];
		}
	};
}
