/*
 * Pairs an adId and adurl string with a Bitmap icon and makes the three parcelable; writeToParcel
 * and the Parcel constructor move them in the order id, url, icon.
 */
package com.wellaza.android.easylife.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告item
 *
 */

public class Advert  implements Parcelable{
	
	 public static final Parcelable.Creator<Advert> CREATOR = new Parcelable.Creator<Advert>() {

			
			@Override
			public Advert createFromParcel(Parcel in) {
				return new Advert(in);
			}

			@Override
			public Advert[] newArray(int size) {
				return new Advert[size];
			}

		};
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(adId);
			dest.writeString(adurl);
			// writeValue tags the value with its type before writing it, so a null icon is written
			// as a null marker and a Bitmap as a Parcelable.
			dest.writeValue(adIcon);
		}
		
		public Advert(Parcel in){
			setAdId(in.readString());
			setAdurl(in.readString());
			// readValue needs a class loader to rebuild the tagged value, and the result is cast
			// back to Bitmap; a null written above comes back as null.
			setAdIcon((Bitmap)in.readValue(getClass().getClassLoader()));
		}

	/**
	 * These fields are package-private, so other classes in this package can reach them without
	 * the getters.
	 */
	String adId;
	String adurl;
	Bitmap adIcon;
	

	
	public Advert(){
		
	}
	
	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public Bitmap getAdIcon() {
		return adIcon;
	}

	public void setAdIcon(Bitmap adIcon) {
		this.adIcon = adIcon;
	}



}
