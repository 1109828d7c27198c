/*
 * Describes a sellable card with an id, name, game area, market price and face value, all as
 * strings. The five values travel through a Parcel in the order cardId, cardName, inprice,
 * perValue, gameArea, shared by writeToParcel and the Parcel constructor.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileSale implements Parcelable {
	private String cardId;
	private String cardName;
	/**
	 * Declared third but written and read last on the parcel.
	 */
	private String gameArea;
	/**市场价*/
	private String inprice;
	/**面值*/
	private String perValue;
	
	public String getPerValue() {
		return perValue;
	}
	public void setPerValue(String perValue) {
		this.perValue = perValue;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public String getGameArea() {
		return gameArea;
	}
	public void setGameArea(String gameArea) {
		this.gameArea = gameArea;
	}
	public String getInprice() {
		return inprice;
	}
	public void setInprice(String inprice) {
		this.inprice = inprice;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	public MobileSale() {
	}
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(cardId);
		out.writeString(cardName);
		out.writeString(inprice);
		out.writeString(perValue);
		out.writeString(gameArea);
	}
	
	/**
	 * Consumes the five strings in write order. Each read takes the next string, so one mismatch
	 * shifts every later field.
	 */
	public MobileSale(Parcel parcel) {
		setCardId(parcel.readString());
		setCardName(parcel.readString());
		setInprice(parcel.readString());
		setPerValue(parcel.readString());
		setGameArea(parcel.readString());
	}
	
	public static final Creator<MobileSale> CREATOR = new Creator<MobileSale>(){

		@Override
		public MobileSale createFromParcel(Parcel parcel) {
			return new MobileSale(parcel);
		}

		@Override
		public MobileSale[] newArray(int size) {
			return new MobileSale[size];
		}
		
	};
	

}
