/*
 * Holds a checkout price result as plain fields and moves it between Android components through a
 * Parcel. writeToParcel and the Parcel constructor handle the same four values in the same order:
 * two strings, then the nested CommunityInfo as a parcelable that carries its own class name, then
 * the TraderOrder list, which is rebuilt through TraderOrder.CREATOR.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 购物车结算结果：总价、应付、自提点和按商户分的订单。
 */
public class CommunityOrderPriceInfo implements Parcelable {

	/**
	 * The amounts stay strings; nothing in this class parses, compares or sums them.
	 */
	private String totalAmount;
	private String payAmount;
	private CommunityInfo pointInfo;
	private List<TraderOrder> list;

	public CommunityOrderPriceInfo() {
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public CommunityInfo getPointInfo() {
		return pointInfo;
	}

	public void setPointInfo(CommunityInfo pointInfo) {
		this.pointInfo = pointInfo;
	}

	public List<TraderOrder> getList() {
		return list;
	}

	public void setList(List<TraderOrder> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// CommunityOrderPriceInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(totalAmount);
		out.writeString(payAmount);
		// writeParcelable records the runtime class name before the data, so a null pointInfo
		// round-trips as null, and the reader needs a class loader that can find CommunityInfo.
		out.writeParcelable(pointInfo, flags);
		out.writeTypedList(list);
	}

	public CommunityOrderPriceInfo(Parcel parcel) {
		setTotalAmount(parcel.readString());
		setPayAmount(parcel.readString());
		setPointInfo((CommunityInfo) parcel.readParcelable(CommunityInfo.class.getClassLoader()));
		// A list that was null when written by writeTypedList comes back null rather than empty,
		// so getList() can return null after unparcelling.
		setList(parcel.createTypedArrayList(TraderOrder.CREATOR));
	}

	public static final Parcelable.Creator<CommunityOrderPriceInfo> CREATOR = new Parcelable.Creator<CommunityOrderPriceInfo>() {

		@Override
		public CommunityOrderPriceInfo createFromParcel(Parcel parcel) {
			return new CommunityOrderPriceInfo(parcel);
		}

		@Override
		public CommunityOrderPriceInfo[] newArray(int size) {
			return new CommunityOrderPriceInfo[size];
		}
	};
}
