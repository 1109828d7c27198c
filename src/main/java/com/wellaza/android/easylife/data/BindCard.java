/*
 * Holds CardNum, pwd, an amount, an isBanding int and a cardType int, and makes them parcelable.
 * writeToParcel writes two strings, a long and two ints in that order, and the Parcel constructor
 * reads the same sequence.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BindCard  implements Parcelable{
	
	public static final Parcelable.Creator<BindCard> CREATOR = new Parcelable.Creator<BindCard>() {

		
		@Override
		public BindCard createFromParcel(Parcel in) {
			return new BindCard(in);
		}

		@Override
		public BindCard[] newArray(int size) {
			return new BindCard[size];
		}

	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(CardNum);
		dest.writeString(pwd);
		// amount is a boxed Long but writeLong takes a primitive, so amount must be set before
		// parceling, because unboxing a null Long throws NullPointerException. The read side
		// always produces a non-null Long.
		dest.writeLong(amount);
		dest.writeInt(isBanding);
		dest.writeInt(cardType);
	}
	
	public BindCard(Parcel in){
		setCardNum(in.readString());
		setPwd(in.readString());
		setAmount(in.readLong());
		setIsBanding(in.readInt());
		setCardType(in.readInt());
	}
	
	private String CardNum;
	private String pwd;
	/**
	 * Because amount is a boxed Long, an object made with the empty constructor has a null amount,
	 * while isBanding and cardType start at 0.
	 */
	private Long amount;
	private int isBanding;
	private int cardType;
	
	
	public BindCard(){}



	public String getCardNum() {
		return CardNum;
	}

	/**
	 * The field is named CardNum, so the plain assignment reaches it without this; the parameter
	 * cardNum differs only in case.
	 */
	public void setCardNum(String cardNum) {
		CardNum = cardNum;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}
	public int getIsBanding() {
		return isBanding;
	}

	public void setIsBanding(int isBanding) {
		this.isBanding = isBanding;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	
	
}
