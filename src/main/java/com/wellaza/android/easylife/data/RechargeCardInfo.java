/*
 * Describes one recharge option by id, pay amount and card amount, all as strings, and parcels
 * them in that order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 钱包充值档位：付 payAmount 得 cardAmount（分）。
 */
public class RechargeCardInfo implements Parcelable {

	private String cardId;
	/**
	 * Both amounts stay as strings; this class neither parses them nor checks that they are
	 * consistent with each other.
	 */
	private String payAmount;
	private String cardAmount;

	public RechargeCardInfo() {
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getCardAmount() {
		return cardAmount;
	}

	public void setCardAmount(String cardAmount) {
		this.cardAmount = cardAmount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// RechargeCardInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cardId);
		out.writeString(payAmount);
		out.writeString(cardAmount);
	}

	/**
	 * Reads cardId, payAmount and cardAmount back in write order; swapping the two amount reads
	 * would exchange the values without any error.
	 */
	public RechargeCardInfo(Parcel parcel) {
		setCardId(parcel.readString());
		setPayAmount(parcel.readString());
		setCardAmount(parcel.readString());
	}

	public static final Parcelable.Creator<RechargeCardInfo> CREATOR = new Parcelable.Creator<RechargeCardInfo>() {

		@Override
		public RechargeCardInfo createFromParcel(Parcel parcel) {
			return new RechargeCardInfo(parcel);
		}

		@Override
		public RechargeCardInfo[] newArray(int size) {
			return new RechargeCardInfo[size];
		}
	};
}
