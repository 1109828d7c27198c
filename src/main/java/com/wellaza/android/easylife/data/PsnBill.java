/*
 * Represents one personal bill entry with seven strings: amount, description, time, bill type,
 * order type and two related order ids. Every value is kept as text. The object is parcelled by
 * writing and reading the seven strings in a single fixed sequence.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个人账单。
 */
public class PsnBill implements Parcelable {

	/**
	 * billAmount and billTime are plain strings; this class does no formatting or parsing of them.
	 */
	private String billAmount;
	private String billDesc;
	private String billTime;
	private String billType;
	private String orderType;
	/**
	 * orgOrderId and refOrderId are stored independently; nothing here checks that either one is
	 * set or that they differ.
	 */
	private String orgOrderId;
	private String refOrderId;

	public PsnBill() {
	}

	public String getBillAmount() {
		return billAmount;
	}

	public void setBillAmount(String billAmount) {
		this.billAmount = billAmount;
	}

	public String getBillDesc() {
		return billDesc;
	}

	public void setBillDesc(String billDesc) {
		this.billDesc = billDesc;
	}

	public String getBillTime() {
		return billTime;
	}

	public void setBillTime(String billTime) {
		this.billTime = billTime;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrgOrderId() {
		return orgOrderId;
	}

	public void setOrgOrderId(String orgOrderId) {
		this.orgOrderId = orgOrderId;
	}

	public String getRefOrderId() {
		return refOrderId;
	}

	public void setRefOrderId(String refOrderId) {
		this.refOrderId = refOrderId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// PsnBill(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(billAmount);
		out.writeString(billDesc);
		out.writeString(billTime);
		out.writeString(billType);
		out.writeString(orderType);
		out.writeString(orgOrderId);
		out.writeString(refOrderId);
	}

	/**
	 * Restores the seven fields in write order. Every slot has the same type, so a mismatch would
	 * not throw; it would only misplace values such as orgOrderId and refOrderId.
	 */
	public PsnBill(Parcel parcel) {
		setBillAmount(parcel.readString());
		setBillDesc(parcel.readString());
		setBillTime(parcel.readString());
		setBillType(parcel.readString());
		setOrderType(parcel.readString());
		setOrgOrderId(parcel.readString());
		setRefOrderId(parcel.readString());
	}

	public static final Parcelable.Creator<PsnBill> CREATOR = new Parcelable.Creator<PsnBill>() {

		@Override
		public PsnBill createFromParcel(Parcel parcel) {
			return new PsnBill(parcel);
		}

		@Override
		public PsnBill[] newArray(int size) {
			return new PsnBill[size];
		}
	};
}
