/*
 * Holds a module entry with a link, two picture strings and a display-order value. writeToParcel
 * and the Parcel constructor move the four strings in declaration order, and CREATOR gives the
 * framework access to that constructor.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NelModules implements Parcelable{

	private String modLink;
	private String modPic;
	private String modPic2;
	/**
	 * Stored as a string and not converted to a number anywhere in this class.
	 */
	private String showOrder;

	public String getModLink() {
		return modLink;
	}

	public void setModLink(String modLink) {
		this.modLink = modLink;
	}

	public String getModPic() {
		return modPic;
	}

	public void setModPic(String modPic) {
		this.modPic = modPic;
	}

	public String getModPic2() {
		return modPic2;
	}

	public void setModPic2(String modPic2) {
		this.modPic2 = modPic2;
	}

	public String getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(modLink);
		out.writeString(modPic);
		out.writeString(modPic2);
		out.writeString(showOrder);
	}	

	/**
	 * Leaves all four fields null; null values pass through the parcel unchanged.
	 */
	public NelModules() {
	}

	public NelModules(Parcel parcel) {
		setModLink(parcel.readString());
		setModPic(parcel.readString());
		setModPic2(parcel.readString());
		setShowOrder(parcel.readString());
	}

	public static final Creator<NelModules> CREATOR = new Creator<NelModules>(){

		public NelModules createFromParcel(Parcel parcel) {
			return new NelModules(parcel);
		}

		public NelModules[] newArray(int size) {
			return new NelModules[size];
		}
		
	};

}
