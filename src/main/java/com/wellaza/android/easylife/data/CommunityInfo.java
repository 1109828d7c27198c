/*
 * Holds a pickup point (id, name, address), the community it belongs to (id, name, address), and
 * contact and business-hours text, all as server strings. It is Parcelable, so an instance can
 * travel in an Intent or Bundle. writeToParcel writes the nine strings in declaration order. The
 * Parcel constructor reads them back in that same order through the setters.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自提点及其所在社区，键名带下划线。
 */
public class CommunityInfo implements Parcelable {

	private String point_id;
	private String point_name;
	private String point_address;
	/**
	 * The comm_ fields describe the community that contains the point. They are independent
	 * strings, and nothing here checks that they match point_id.
	 */
	private String comm_id;
	private String comm_name;
	private String comm_address;
	private String contact_person;
	private String contact_phone;
	/**
	 * Free text as received. No time parsing happens here.
	 */
	private String busi_time;

	public CommunityInfo() {
	}

	public String getPoint_id() {
		return point_id;
	}

	public void setPoint_id(String point_id) {
		this.point_id = point_id;
	}

	public String getPoint_name() {
		return point_name;
	}

	public void setPoint_name(String point_name) {
		this.point_name = point_name;
	}

	public String getPoint_address() {
		return point_address;
	}

	public void setPoint_address(String point_address) {
		this.point_address = point_address;
	}

	public String getComm_id() {
		return comm_id;
	}

	public void setComm_id(String comm_id) {
		this.comm_id = comm_id;
	}

	public String getComm_name() {
		return comm_name;
	}

	public void setComm_name(String comm_name) {
		this.comm_name = comm_name;
	}

	public String getComm_address() {
		return comm_address;
	}

	public void setComm_address(String comm_address) {
		this.comm_address = comm_address;
	}

	public String getContact_person() {
		return contact_person;
	}

	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getBusi_time() {
		return busi_time;
	}

	public void setBusi_time(String busi_time) {
		this.busi_time = busi_time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// CommunityInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(point_id);
		out.writeString(point_name);
		out.writeString(point_address);
		out.writeString(comm_id);
		out.writeString(comm_name);
		out.writeString(comm_address);
		out.writeString(contact_person);
		out.writeString(contact_phone);
		out.writeString(busi_time);
	}

	/**
	 * All nine fields are strings, so a misordered read would not throw but would quietly move
	 * values. For example, reading comm_id before point_address would swap those two values.
	 */
	public CommunityInfo(Parcel parcel) {
		setPoint_id(parcel.readString());
		setPoint_name(parcel.readString());
		setPoint_address(parcel.readString());
		setComm_id(parcel.readString());
		setComm_name(parcel.readString());
		setComm_address(parcel.readString());
		setContact_person(parcel.readString());
		setContact_phone(parcel.readString());
		setBusi_time(parcel.readString());
	}

	public static final Parcelable.Creator<CommunityInfo> CREATOR = new Parcelable.Creator<CommunityInfo>() {

		@Override
		public CommunityInfo createFromParcel(Parcel parcel) {
			return new CommunityInfo(parcel);
		}

		@Override
		public CommunityInfo[] newArray(int size) {
			return new CommunityInfo[size];
		}
	};
}
