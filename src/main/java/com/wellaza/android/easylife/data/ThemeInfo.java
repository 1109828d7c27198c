/*
 * Holds a theme's id and name and parcels both strings in that order, so it can travel inside
 * StartResult's themeList.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区活动主题（启动页 themeList 的一项），列表对话框按它列出主题。
 */
public class ThemeInfo implements Parcelable {

	/**
	 * Both fields start null and are parcelled as they are, so a missing id survives a round trip
	 * as null.
	 */
	private String themeId;
	private String themeName;

	public ThemeInfo() {
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// ThemeInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(themeId);
		out.writeString(themeName);
	}

	/**
	 * Reads themeId, then themeName. StartResult rebuilds its themeList by calling this
	 * constructor through CREATOR for each element.
	 */
	public ThemeInfo(Parcel parcel) {
		setThemeId(parcel.readString());
		setThemeName(parcel.readString());
	}

	public static final Parcelable.Creator<ThemeInfo> CREATOR = new Parcelable.Creator<ThemeInfo>() {

		@Override
		public ThemeInfo createFromParcel(Parcel parcel) {
			return new ThemeInfo(parcel);
		}

		@Override
		public ThemeInfo[] newArray(int size) {
			return new ThemeInfo[size];
		}
	};
}
