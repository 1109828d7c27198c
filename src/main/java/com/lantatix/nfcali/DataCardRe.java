/*
 * Parcelable with no state: describeContents reports no special contents and writeToParcel writes
 * nothing.
 */
package com.lantatix.nfcali;

import android.os.Parcel;
import android.os.Parcelable;

	public class DataCardRe implements Parcelable{
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel arg0, int arg1) {
			
		}

	}
