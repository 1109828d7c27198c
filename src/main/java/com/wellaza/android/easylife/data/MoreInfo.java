/*
 * Groups a product id, an image address, an image title and a Bitmap in package-private fields
 * that other classes in the package can reach directly.
 */
package com.wellaza.android.easylife.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class MoreInfo implements Parcelable {
	
	String proId;
	String imagesUrl;
	String imagesTitle;
	Bitmap image;
			
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
