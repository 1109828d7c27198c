/*
 * Holds one badge entry, made of a page id, module id, badge text and description. It parcels the
 * four strings in declaration order through writeToParcel and the Parcel constructor.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NelMainBadges implements Parcelable{

	/**
	 * Each field starts as an empty string, so an instance from the no-arg constructor returns
	 * non-null text until a setter stores null.
	 */
	private String pageId = "";
	private String modId = "";
	private String badgeText = "";
	private String badgeDesc = "";
	public String getPageId() {
		return pageId;
	}
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	public String getModId() {
		return modId;
	}
	public void setModId(String modId) {
		this.modId = modId;
	}
	public String getBadgeText() {
		return badgeText;
	}
	public void setBadgeText(String badgeText) {
		this.badgeText = badgeText;
	}
	public String getBadgeDesc() {
		return badgeDesc;
	}
	public void setBadgeDesc(String badgeDesc) {
		this.badgeDesc = badgeDesc;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(pageId);
		out.writeString(modId);
		out.writeString(badgeText);
		out.writeString(badgeDesc);
	}
	
	public static final Creator<NelMainBadges> CREATOR = new Creator<NelMainBadges>() {

		@Override
		public NelMainBadges createFromParcel(Parcel parcel) {
			return new NelMainBadges(parcel);
		}

		@Override
		public NelMainBadges[] newArray(int size) {
			return new NelMainBadges[size];
		}
		
	};
	
	/**
	 * Replaces the empty defaults with the parceled values. A null written on the sending side
	 * comes back as null, not as an empty string.
	 */
	public NelMainBadges(Parcel parcel) {
		setPageId(parcel.readString());
		setModId(parcel.readString());
		setBadgeText(parcel.readString());
		setBadgeDesc(parcel.readString());
	}
	
	public NelMainBadges() {
	}
}
