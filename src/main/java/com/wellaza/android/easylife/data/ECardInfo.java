/*
 * Holds one card's number, face amount, balance, binding flag and password, and passes them
 * through a Parcel. Strings and ints alternate, so writeToParcel and the Parcel constructor must
 * keep the exact same sequence of writeString and writeInt calls.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电子壹卡。amount 是面值（分），isBanding 为 1 表示已绑定、0 表示未绑定。
 */
public class ECardInfo implements Parcelable {

	private String cardNum;
	private int amount;
	/**
	 * balance is a string while amount is an int, so comparing the two needs a conversion on one
	 * side.
	 */
	private String balance;
	private int isBanding;
	private String pwd;

	public ECardInfo() {
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getIsBanding() {
		return isBanding;
	}

	public void setIsBanding(int isBanding) {
		this.isBanding = isBanding;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// ECardInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cardNum);
		out.writeInt(amount);
		out.writeString(balance);
		out.writeInt(isBanding);
		out.writeString(pwd);
	}

	public ECardInfo(Parcel parcel) {
		setCardNum(parcel.readString());
		// readInt never yields null, so a card parceled before its amount or flag was set comes
		// back with 0 for them, which the flag reads as unbound.
		setAmount(parcel.readInt());
		setBalance(parcel.readString());
		setIsBanding(parcel.readInt());
		setPwd(parcel.readString());
	}

	public static final Parcelable.Creator<ECardInfo> CREATOR = new Parcelable.Creator<ECardInfo>() {

		@Override
		public ECardInfo createFromParcel(Parcel parcel) {
			return new ECardInfo(parcel);
		}

		@Override
		public ECardInfo[] newArray(int size) {
			return new ECardInfo[size];
		}
	};
}
