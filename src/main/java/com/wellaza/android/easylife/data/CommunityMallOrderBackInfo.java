package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下单后返回的订单项。调用方只整体传递，不读取字段。
 */
public class CommunityMallOrderBackInfo implements Parcelable {

	public CommunityMallOrderBackInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// no fields: nothing is written
	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	public CommunityMallOrderBackInfo(Parcel parcel) {
	}

	public static final Parcelable.Creator<CommunityMallOrderBackInfo> CREATOR = new Parcelable.Creator<CommunityMallOrderBackInfo>() {

		@Override
		public CommunityMallOrderBackInfo createFromParcel(Parcel parcel) {
			return new CommunityMallOrderBackInfo(parcel);
		}

		@Override
		public CommunityMallOrderBackInfo[] newArray(int size) {
			return new CommunityMallOrderBackInfo[size];
		}
	};
}
