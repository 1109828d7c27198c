/*
 * Acts as a Parcelable with no fields: parcelling it transfers only the type, and unparceling
 * produces a new instance with no state.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 缴费项目。调用方只整体传递，不读取字段。
 */
public class PayProject implements Parcelable {

	public PayProject() {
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
	 * Reads nothing, matching the empty write, so later values in the same parcel stay aligned.
	 */
	public PayProject(Parcel parcel) {
	}

	public static final Parcelable.Creator<PayProject> CREATOR = new Parcelable.Creator<PayProject>() {

		@Override
		public PayProject createFromParcel(Parcel parcel) {
			return new PayProject(parcel);
		}

		@Override
		public PayProject[] newArray(int size) {
			return new PayProject[size];
		}
	};
}
