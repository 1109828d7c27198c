/*
 * Describes one promotion rule through eight string fields: id, title, promotion type, discount
 * type, value and amount, and two gift counts. All values, including the numeric-looking ones, are
 * kept as strings and never parsed here. The class parcels them in a fixed order so an instance
 * can cross component boundaries intact.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商户的促销规则，键名带下划线。
 */
public class PromDetail implements Parcelable {

	private String prom_id;
	private String prom_title;
	private String prom_type;
	private String discount_type;
	private String discount_value;
	/**
	 * discount_value and discount_amount are plain strings that this class never converts, so a
	 * non-numeric value passes through unchanged.
	 */
	private String discount_amount;
	private String gift_buy_num;
	private String gift_prem_num;

	/**
	 * Leaves every field null; nothing enforces that a rule has an id or type before it is
	 * parcelled.
	 */
	public PromDetail() {
	}

	public String getProm_id() {
		return prom_id;
	}

	public void setProm_id(String prom_id) {
		this.prom_id = prom_id;
	}

	public String getProm_title() {
		return prom_title;
	}

	public void setProm_title(String prom_title) {
		this.prom_title = prom_title;
	}

	public String getProm_type() {
		return prom_type;
	}

	public void setProm_type(String prom_type) {
		this.prom_type = prom_type;
	}

	public String getDiscount_type() {
		return discount_type;
	}

	public void setDiscount_type(String discount_type) {
		this.discount_type = discount_type;
	}

	public String getDiscount_value() {
		return discount_value;
	}

	public void setDiscount_value(String discount_value) {
		this.discount_value = discount_value;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}

	public String getGift_buy_num() {
		return gift_buy_num;
	}

	public void setGift_buy_num(String gift_buy_num) {
		this.gift_buy_num = gift_buy_num;
	}

	public String getGift_prem_num() {
		return gift_prem_num;
	}

	public void setGift_prem_num(String gift_prem_num) {
		this.gift_prem_num = gift_prem_num;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// PromDetail(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(prom_id);
		out.writeString(prom_title);
		out.writeString(prom_type);
		out.writeString(discount_type);
		out.writeString(discount_value);
		out.writeString(discount_amount);
		out.writeString(gift_buy_num);
		out.writeString(gift_prem_num);
	}

	/**
	 * Eight sequential readString calls mirror the eight writes. Because every field is a String,
	 * a swapped pair would not fail at runtime; it would silently exchange values such as
	 * gift_buy_num and gift_prem_num.
	 */
	public PromDetail(Parcel parcel) {
		setProm_id(parcel.readString());
		setProm_title(parcel.readString());
		setProm_type(parcel.readString());
		setDiscount_type(parcel.readString());
		setDiscount_value(parcel.readString());
		setDiscount_amount(parcel.readString());
		setGift_buy_num(parcel.readString());
		setGift_prem_num(parcel.readString());
	}

	public static final Parcelable.Creator<PromDetail> CREATOR = new Parcelable.Creator<PromDetail>() {

		@Override
		public PromDetail createFromParcel(Parcel parcel) {
			return new PromDetail(parcel);
		}

		@Override
		public PromDetail[] newArray(int size) {
			return new PromDetail[size];
		}
	};
}
