/*
 * Carries one trader's id, name and image string across a Parcel. The three strings are written
 * and read in one fixed order, and CREATOR builds instances through the Parcel constructor, so an
 * added field needs matching edits in both methods.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区页商户，键名带下划线。
 */
public class CommunityTraderInfo implements Parcelable {

	/**
	 * Any of the three strings may be null: writeString marks the null and readString returns it
	 * unchanged.
	 */
	private String comm_trader_id;
	private String comm_trader_name;
	private String comm_trader_image;

	public CommunityTraderInfo() {
	}

	public String getComm_trader_id() {
		return comm_trader_id;
	}

	public void setComm_trader_id(String comm_trader_id) {
		this.comm_trader_id = comm_trader_id;
	}

	public String getComm_trader_name() {
		return comm_trader_name;
	}

	public void setComm_trader_name(String comm_trader_name) {
		this.comm_trader_name = comm_trader_name;
	}

	public String getComm_trader_image() {
		return comm_trader_image;
	}

	public void setComm_trader_image(String comm_trader_image) {
		this.comm_trader_image = comm_trader_image;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// CommunityTraderInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(comm_trader_id);
		out.writeString(comm_trader_name);
		out.writeString(comm_trader_image);
	}

	public CommunityTraderInfo(Parcel parcel) {
		setComm_trader_id(parcel.readString());
		setComm_trader_name(parcel.readString());
		setComm_trader_image(parcel.readString());
	}

	public static final Parcelable.Creator<CommunityTraderInfo> CREATOR = new Parcelable.Creator<CommunityTraderInfo>() {

		@Override
		public CommunityTraderInfo createFromParcel(Parcel parcel) {
			return new CommunityTraderInfo(parcel);
		}

		@Override
		public CommunityTraderInfo[] newArray(int size) {
			// Parcel calls newArray when it reads arrays of this type; every slot of the returned
			// array is null until Parcel fills it.
			return new CommunityTraderInfo[size];
		}
	};
}
