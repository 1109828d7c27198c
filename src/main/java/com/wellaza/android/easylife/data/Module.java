/*
 * Wraps a module's link and picture strings and parcels them as two strings, link first. The
 * Parcel constructor reads them back in that order, and CREATOR exposes it to the framework.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Module implements Parcelable{
	private String modLink;
	private String modPic;	
	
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


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(modLink);
		out.writeString(modPic);
	}	

	public Module(Parcel parcel) {
		setModLink(parcel.readString());
		setModPic(parcel.readString());
	}

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public Module() {
	}

	public static final Creator<Module> CREATOR = new Creator<Module>(){

		@Override
		public Module createFromParcel(Parcel parcel) {
			return new Module(parcel);
		}

		@Override
		public Module[] newArray(int size) {
			return new Module[size];
		}
		
	};

}
