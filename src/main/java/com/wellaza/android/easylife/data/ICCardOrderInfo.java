/*
 * Reuses the parent's parcel layout: the Parcel constructor hands the whole read to
 * PrePayOrderInfo(Parcel) and writing is inherited, so any change to the parent's layout applies
 * here as well.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IC 卡充值订单状态（mzk 支付结果）。所用字段与 PrePayOrderInfo 相同，只多一个自己的
 * CREATOR，让解包得到的仍是 ICCardOrderInfo。
 */
public class ICCardOrderInfo extends PrePayOrderInfo {

	public ICCardOrderInfo() {
	}

	public ICCardOrderInfo(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<ICCardOrderInfo> CREATOR = new Parcelable.Creator<ICCardOrderInfo>() {

		@Override
		public ICCardOrderInfo createFromParcel(Parcel parcel) {
			return new ICCardOrderInfo(parcel);
		}

		@Override
		public ICCardOrderInfo[] newArray(int size) {
			return new ICCardOrderInfo[size];
		}
	};
}
