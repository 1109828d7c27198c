/*
 * Holds one cart line for checkout as eight strings: name, count, picture, amount, gift flag, and
 * promotion id, title and type. It moves the line through a Parcel. writeToParcel and the Parcel
 * constructor process the eight strings in the same order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 结算时某商户下的商品，键名带下划线。
 */
public class Goods4Cart implements Parcelable {

	private String goods_name;
	private String goods_num;
	private String goods_pic;
	/**
	 * amount and goods_num are separate strings; this class never combines them, so it does not
	 * fix whether amount is per unit or for the whole line.
	 */
	private String amount;
	private String if_gift;
	/**
	 * The three promotion fields are independent: nothing keeps prom_title or prom_type consistent
	 * with prom_id, and each one may be null on its own.
	 */
	private String prom_id;
	private String prom_title;
	private String prom_type;

	public Goods4Cart() {
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getIf_gift() {
		return if_gift;
	}

	public void setIf_gift(String if_gift) {
		this.if_gift = if_gift;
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

	@Override
	public int describeContents() {
		return 0;
	}

	// Goods4Cart(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(goods_name);
		out.writeString(goods_num);
		out.writeString(goods_pic);
		out.writeString(amount);
		out.writeString(if_gift);
		out.writeString(prom_id);
		out.writeString(prom_title);
		out.writeString(prom_type);
	}

	/**
	 * Every value goes through its setter, so whatever a setter does also applies to unparcelled
	 * data, in this field order.
	 */
	public Goods4Cart(Parcel parcel) {
		setGoods_name(parcel.readString());
		setGoods_num(parcel.readString());
		setGoods_pic(parcel.readString());
		setAmount(parcel.readString());
		setIf_gift(parcel.readString());
		setProm_id(parcel.readString());
		setProm_title(parcel.readString());
		setProm_type(parcel.readString());
	}

	public static final Parcelable.Creator<Goods4Cart> CREATOR = new Parcelable.Creator<Goods4Cart>() {

		@Override
		public Goods4Cart createFromParcel(Parcel parcel) {
			return new Goods4Cart(parcel);
		}

		@Override
		public Goods4Cart[] newArray(int size) {
			return new Goods4Cart[size];
		}
	};
}
