/*
 * Carries one trader class entry (id, level, name and parent) as four strings across Android
 * Parcels. writeToParcel and the Parcel constructor walk the fields in the same fixed order. The
 * parcel holds no field names, so position alone decides which value lands in which field. CREATOR
 * builds instances and arrays for the framework.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商户分类（启动页 classList 的一项）。
 */
public class TraderClassInfo implements Parcelable {

	private String classId;
	private String classLevel;
	private String className;
	/**
	 * Kept as a plain string like the other fields. This class does not link it to any other
	 * instance.
	 */
	private String parentClass;

	public TraderClassInfo() {
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassLevel() {
		return classLevel;
	}

	public void setClassLevel(String classLevel) {
		this.classLevel = classLevel;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getParentClass() {
		return parentClass;
	}

	public void setParentClass(String parentClass) {
		this.parentClass = parentClass;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// TraderClassInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(classId);
		out.writeString(classLevel);
		out.writeString(className);
		out.writeString(parentClass);
	}

	/**
	 * Four reads in write order. Swapping two lines would quietly put, for example, the class name
	 * into classLevel, with no error raised.
	 */
	public TraderClassInfo(Parcel parcel) {
		setClassId(parcel.readString());
		setClassLevel(parcel.readString());
		setClassName(parcel.readString());
		setParentClass(parcel.readString());
	}

	public static final Parcelable.Creator<TraderClassInfo> CREATOR = new Parcelable.Creator<TraderClassInfo>() {

		@Override
		public TraderClassInfo createFromParcel(Parcel parcel) {
			return new TraderClassInfo(parcel);
		}

		@Override
		public TraderClassInfo[] newArray(int size) {
			return new TraderClassInfo[size];
		}
	};
}
