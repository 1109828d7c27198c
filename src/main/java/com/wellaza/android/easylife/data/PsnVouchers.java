/*
 * Models one voucher instance with its id, amount and validity flag, all as strings, and parcels
 * them in that order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包。ifValid 为 "1" 表示可用。
 */
public class PsnVouchers implements Parcelable {

	private String vouchersInstId;
	private String instAmount;
	/**
	 * Held as raw text; this class never interprets the flag, so any check against a specific
	 * value belongs to the code that reads it.
	 */
	private String ifValid;

	public PsnVouchers() {
	}

	public String getVouchersInstId() {
		return vouchersInstId;
	}

	public void setVouchersInstId(String vouchersInstId) {
		this.vouchersInstId = vouchersInstId;
	}

	public String getInstAmount() {
		return instAmount;
	}

	public void setInstAmount(String instAmount) {
		this.instAmount = instAmount;
	}

	public String getIfValid() {
		return ifValid;
	}

	public void setIfValid(String ifValid) {
		this.ifValid = ifValid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// PsnVouchers(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(vouchersInstId);
		out.writeString(instAmount);
		out.writeString(ifValid);
	}

	/**
	 * Reads id, amount and flag back in write order; a flag that was null when written stays null
	 * here.
	 */
	public PsnVouchers(Parcel parcel) {
		setVouchersInstId(parcel.readString());
		setInstAmount(parcel.readString());
		setIfValid(parcel.readString());
	}

	public static final Parcelable.Creator<PsnVouchers> CREATOR = new Parcelable.Creator<PsnVouchers>() {

		@Override
		public PsnVouchers createFromParcel(Parcel parcel) {
			return new PsnVouchers(parcel);
		}

		@Override
		public PsnVouchers[] newArray(int size) {
			return new PsnVouchers[size];
		}
	};
}
