/*
 * Holds three Strings (an image title, a URL and a product id) and makes them Parcelable.
 * writeToParcel and the protected Parcel constructor both use the order title, URL, id, and
 * CREATOR calls that constructor when Android rebuilds an instance.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ProImageList implements Parcelable{
	String imagesTitle;
	String imagesUrl;
	String prodId;
	public ProImageList() {
		super();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Protected, so code outside the package and subclasses gets instances from the no-argument
	 * constructor or CREATOR. The three reads must keep the order used in writeToParcel.
	 */
	protected ProImageList(Parcel parcel){
		setImagesTitle(parcel.readString());
		setImagesUrl(parcel.readString());
		setProdId(parcel.readString());
	}

	public void writeToParcel(android.os.Parcel out, int flags) {
		out.writeString(imagesTitle);
    	out.writeString(imagesUrl);
    	out.writeString(prodId);
    }
	
	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getImagesUrl() {
		return imagesUrl;
	}

	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}

	public String getImagesTitle() {
		return imagesTitle;
	}

	public void setImagesTitle(String imagesTitle) {
		this.imagesTitle = imagesTitle;
	}

	/**
	 * Android finds this field by name, so its name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<ProImageList> CREATOR = new Parcelable.Creator<ProImageList>() {
        public ProImageList createFromParcel(Parcel in) {
            return new ProImageList(in);
        }

        public ProImageList[] newArray(int size) {
            return new ProImageList[size];
        }
    };

	public static Parcelable.Creator<ProImageList> getCreator() {
		return CREATOR;
	}
}
