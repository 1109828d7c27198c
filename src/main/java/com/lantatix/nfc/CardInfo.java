/*
 * Carries the result of one card read as eight strings and lets Android pass it between components
 * as a Parcelable. writeToParcel and CREATOR handle the fields in the same order, and that shared
 * order is what makes a parcel round-trip. A new field must be added at the same position in both.
 * card_data and card_cashhex have setters but no getters.
 */
package com.lantatix.nfc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 读到的卡片：城市号、信息、余额（元）、交易记录、卡号信息（15文件:05文件）、ATS、物理卡号、余额原文。
 */
public class CardInfo implements Parcelable {

	private String card_name;
	private String card_data;
	private String card_cash;
	private String card_morin;
	private String card_no;
	private String card_ats;
	private String card_phyno;
	private String card_cashhex;

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public void setCard_data(String card_data) {
		this.card_data = card_data;
	}

	public String getCard_cash() {
		return card_cash;
	}

	public void setCard_cash(String card_cash) {
		this.card_cash = card_cash;
	}

	public String getCard_morin() {
		return card_morin;
	}

	public void setCard_morin(String card_morin) {
		this.card_morin = card_morin;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCard_ats() {
		return card_ats;
	}

	public void setCard_ats(String card_ats) {
		this.card_ats = card_ats;
	}

	public String getCard_phyno() {
		return card_phyno;
	}

	public void setCard_phyno(String card_phyno) {
		this.card_phyno = card_phyno;
	}

	public void setCard_cashhex(String card_cashhex) {
		this.card_cashhex = card_cashhex;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// Null fields are written as null strings and read back as null.
		p.writeString(card_name);
		p.writeString(card_data);
		p.writeString(card_cash);
		p.writeString(card_morin);
		p.writeString(card_no);
		p.writeString(card_ats);
		p.writeString(card_phyno);
		p.writeString(card_cashhex);
	}

	public static final Parcelable.Creator<CardInfo> CREATOR = new Creator<CardInfo>() {

		@Override
		public CardInfo createFromParcel(Parcel p) {
			CardInfo c = new CardInfo();
			// Reads must follow writeToParcel's order exactly. If the order differs, values shift
			// into the wrong fields without any error.
			c.card_name = p.readString();
			c.card_data = p.readString();
			c.card_cash = p.readString();
			c.card_morin = p.readString();
			c.card_no = p.readString();
			c.card_ats = p.readString();
			c.card_phyno = p.readString();
			c.card_cashhex = p.readString();
			return c;
		}

		@Override
		public CardInfo[] newArray(int size) {
			return new CardInfo[size];
		}
	};
}
