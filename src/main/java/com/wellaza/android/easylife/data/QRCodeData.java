/*
 * Collects what a scanned code resolves to as six strings: a message, the trader's id, name and
 * logo, and a preferential amount and title. The fields are parcelled in declaration order so the
 * data can be handed on intact. No field is checked or parsed.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫码得到的商户和优惠信息。
 */
public class QRCodeData implements Parcelable {

	/**
	 * msg is stored alongside the trader fields; nothing here makes the other fields depend on
	 * whether msg is set.
	 */
	private String msg;
	private String traderId;
	private String traderName;
	private String traderLogo;
	private String preferentialAmount;
	private String preferentialTitle;

	public QRCodeData() {
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public String getTraderName() {
		return traderName;
	}

	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}

	public String getTraderLogo() {
		return traderLogo;
	}

	public void setTraderLogo(String traderLogo) {
		this.traderLogo = traderLogo;
	}

	public String getPreferentialAmount() {
		return preferentialAmount;
	}

	public void setPreferentialAmount(String preferentialAmount) {
		this.preferentialAmount = preferentialAmount;
	}

	public String getPreferentialTitle() {
		return preferentialTitle;
	}

	public void setPreferentialTitle(String preferentialTitle) {
		this.preferentialTitle = preferentialTitle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// QRCodeData(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(msg);
		out.writeString(traderId);
		out.writeString(traderName);
		out.writeString(traderLogo);
		out.writeString(preferentialAmount);
		out.writeString(preferentialTitle);
	}

	/**
	 * Reads the six strings back in the order written. Inserting a field on only one side would
	 * shift every later value; for example, traderLogo would land in preferentialAmount.
	 */
	public QRCodeData(Parcel parcel) {
		setMsg(parcel.readString());
		setTraderId(parcel.readString());
		setTraderName(parcel.readString());
		setTraderLogo(parcel.readString());
		setPreferentialAmount(parcel.readString());
		setPreferentialTitle(parcel.readString());
	}

	public static final Parcelable.Creator<QRCodeData> CREATOR = new Parcelable.Creator<QRCodeData>() {

		@Override
		public QRCodeData createFromParcel(Parcel parcel) {
			return new QRCodeData(parcel);
		}

		@Override
		public QRCodeData[] newArray(int size) {
			return new QRCodeData[size];
		}
	};
}
