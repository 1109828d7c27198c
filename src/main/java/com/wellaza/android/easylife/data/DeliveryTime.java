/*
 * Holds one delivery window as start, end and picking-time strings and passes it through a Parcel,
 * with writeToParcel and the Parcel constructor handling the three strings in the same order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商户可选的配送时间段。
 */
public class DeliveryTime implements Parcelable {

	/**
	 * The times are kept as strings; nothing parses them or checks that timeStart comes before
	 * timeEnd.
	 */
	private String timeStart;
	private String timeEnd;
	private String pickingTime;

	public DeliveryTime() {
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public String getPickingTime() {
		return pickingTime;
	}

	public void setPickingTime(String pickingTime) {
		this.pickingTime = pickingTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// DeliveryTime(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(timeStart);
		out.writeString(timeEnd);
		out.writeString(pickingTime);
	}

	/**
	 * Swapping two reads here would silently exchange field values, because all three are strings
	 * and no type mismatch would show the error.
	 */
	public DeliveryTime(Parcel parcel) {
		setTimeStart(parcel.readString());
		setTimeEnd(parcel.readString());
		setPickingTime(parcel.readString());
	}

	public static final Parcelable.Creator<DeliveryTime> CREATOR = new Parcelable.Creator<DeliveryTime>() {

		@Override
		public DeliveryTime createFromParcel(Parcel parcel) {
			return new DeliveryTime(parcel);
		}

		@Override
		public DeliveryTime[] newArray(int size) {
			return new DeliveryTime[size];
		}
	};
}
