/*
 * Holds one message's id, title, body, creation date and read flag as strings and parcels them.
 * The wire order is create_date, info_content, info_id, info_title, is_read. This order does not
 * follow the field declarations; writeToParcel and the Parcel constructor share it.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInfo implements Parcelable {
	private String info_id;
	private String info_title;
	private String info_content;
	private String create_date;
	/**
	 * A string rather than a boolean; the class stores whatever text it is given.
	 */
	private String is_read;

	
	public MessageInfo() {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int arg1) {	
		out.writeString(create_date);
		out.writeString(info_content);
		out.writeString(info_id);
		out.writeString(info_title);
		out.writeString(is_read);
	}
	
	/**
	 * Reads in the same sequence as writeToParcel, starting with create_date, so both lists must
	 * change together.
	 */
	public MessageInfo(Parcel parcel) {
		setCreate_date(parcel.readString());
		setInfo_content(parcel.readString());
		setInfo_id(parcel.readString());
		setInfo_title(parcel.readString());
		setIs_read(parcel.readString());	
	}
	
	public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>(){

		public MessageInfo createFromParcel(Parcel parcel) {
			return new MessageInfo(parcel);
		}

		public MessageInfo[] newArray(int size) {
			return new MessageInfo[size];
		}
		
	};
	
	public String getInfo_id() {
		return info_id;
	}

	public String getInfo_title() {
		return info_title;
	}

	public String getInfo_content() {
		return info_content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}

	public void setInfo_title(String info_title) {
		this.info_title = info_title;
	}

	public void setInfo_content(String info_content) {
		this.info_content = info_content;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	

}
