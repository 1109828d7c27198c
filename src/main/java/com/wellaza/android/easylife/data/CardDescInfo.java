/*
 * Holds a card's cardNum, balance and qrcode as three strings and makes them parcelable. The
 * parcel order is balance, cardNum, qrcode, which differs from the order the fields are declared
 * in, and the Parcel constructor reads in that same parcel order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CardDescInfo implements Parcelable{
	
	
	public static final Parcelable.Creator<CardDescInfo> CREATOR = new Parcelable.Creator<CardDescInfo>() {

		
		@Override
		public CardDescInfo createFromParcel(Parcel in) {
			return new CardDescInfo(in);
		}

		@Override
		public CardDescInfo[] newArray(int size) {
			return new CardDescInfo[size];
		}

	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Balance is kept and parceled as a string, not a number; null values survive the round
		// trip as null.
		dest.writeString(balance);
		dest.writeString(cardNum);
		dest.writeString(qrcode);
	}
	
	public CardDescInfo(Parcel in){
		// Reading cardNum first here would swap it with balance without any error, since both are
		// strings.
		setBalance(in.readString());
		setCardNum(in.readString());
		setQrcode(in.readString());
		
	}
	
	
	
	private String cardNum;
	private String balance;
	private String qrcode;
	
	
	
	/**
	 * Leaves all three fields null until the setters fill them.
	 */
	public CardDescInfo(){
		
	}



	public String getCardNum() {
		return cardNum;
	}



	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}



	public String getBalance() {
		return balance;
	}



	public void setBalance(String balance) {
		this.balance = balance;
	}



	public String getQrcode() {
		return qrcode;
	}



	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	

	

}
