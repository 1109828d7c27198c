/*
 * Carries the money figures of one order payment and moves them through a Parcel: total, payable,
 * real amount, balance, discount with its title, and voucher amount with its instance id. All
 * eight are strings written and read in the same order, and CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单支付金额：总价、应付、实付、余额、优惠和红包。
 */
public class NelOrderAmountInfo implements Parcelable {

	/**
	 * The amounts are strings, so this class does no arithmetic; it neither computes nor checks
	 * any relation among total, payable, real, discount and voucher values.
	 */
	private String totalAmount;
	private String payAmount;
	private String realAmount;
	private String balance;
	private String discountAmount;
	private String discountTitle;
	/**
	 * vouchersAmount and vouchersInstId are independent fields, so a voucher id can be parceled
	 * without an amount and the other way round.
	 */
	private String vouchersAmount;
	private String vouchersInstId;

	public NelOrderAmountInfo() {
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

	public String getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(String realAmount) {
		this.realAmount = realAmount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public String getDiscountTitle() {
		return discountTitle;
	}

	public void setDiscountTitle(String discountTitle) {
		this.discountTitle = discountTitle;
	}

	public String getVouchersAmount() {
		return vouchersAmount;
	}

	public void setVouchersAmount(String vouchersAmount) {
		this.vouchersAmount = vouchersAmount;
	}

	public String getVouchersInstId() {
		return vouchersInstId;
	}

	public void setVouchersInstId(String vouchersInstId) {
		this.vouchersInstId = vouchersInstId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// NelOrderAmountInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(totalAmount);
		out.writeString(payAmount);
		out.writeString(realAmount);
		out.writeString(balance);
		out.writeString(discountAmount);
		out.writeString(discountTitle);
		out.writeString(vouchersAmount);
		out.writeString(vouchersInstId);
	}

	/**
	 * Each setter receives readString's result directly, so a null written for any amount reads
	 * back as null, not as zero; callers that parse these values must handle null.
	 */
	public NelOrderAmountInfo(Parcel parcel) {
		setTotalAmount(parcel.readString());
		setPayAmount(parcel.readString());
		setRealAmount(parcel.readString());
		setBalance(parcel.readString());
		setDiscountAmount(parcel.readString());
		setDiscountTitle(parcel.readString());
		setVouchersAmount(parcel.readString());
		setVouchersInstId(parcel.readString());
	}

	public static final Parcelable.Creator<NelOrderAmountInfo> CREATOR = new Parcelable.Creator<NelOrderAmountInfo>() {

		@Override
		public NelOrderAmountInfo createFromParcel(Parcel parcel) {
			return new NelOrderAmountInfo(parcel);
		}

		// newArray returns an array of null slots, which Parcel fills when it reads arrays of this
		// type.
		@Override
		public NelOrderAmountInfo[] newArray(int size) {
			return new NelOrderAmountInfo[size];
		}
	};
}
