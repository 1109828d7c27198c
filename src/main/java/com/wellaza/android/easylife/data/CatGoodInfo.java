/*
 * Holds one category-page product as ten server strings plus a soldOut flag, and makes it
 * Parcelable. writeToParcel writes the ten strings from goods_id to trader_name, then soldOut as
 * one byte. The Parcel constructor reads them back in that same order through the setters. Prices,
 * stock and can_buy stay raw strings, and this class does no parsing or comparing of them.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分类页商品。soldOut 不来自接口，由页面按库存设置。
 */
public class CatGoodInfo implements Parcelable {

	private String goods_id;
	private String goods_name;
	/**
	 * Raw stock text that is never parsed here. Turning it into soldOut is left to whoever calls
	 * setSoldOut.
	 */
	private String goods_num;
	private String goods_pic;
	private String sale_price;
	private String prom_id;
	/**
	 * Kept next to sale_price. Which price is shown is decided outside this class.
	 */
	private String prom_price;
	private String can_buy;
	private String trader_id;
	private String trader_name;
	/**
	 * Defaults to false for objects built with the no-arg constructor, so an item counts as in
	 * stock until it is set.
	 */
	private boolean soldOut;

	public CatGoodInfo() {
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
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

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getProm_id() {
		return prom_id;
	}

	public void setProm_id(String prom_id) {
		this.prom_id = prom_id;
	}

	public String getProm_price() {
		return prom_price;
	}

	public void setProm_price(String prom_price) {
		this.prom_price = prom_price;
	}

	public String getCan_buy() {
		return can_buy;
	}

	public void setCan_buy(String can_buy) {
		this.can_buy = can_buy;
	}

	public String getTrader_id() {
		return trader_id;
	}

	public void setTrader_id(String trader_id) {
		this.trader_id = trader_id;
	}

	public String getTrader_name() {
		return trader_name;
	}

	public void setTrader_name(String trader_name) {
		this.trader_name = trader_name;
	}

	public boolean isSoldOut() {
		return soldOut;
	}

	public void setSoldOut(boolean soldOut) {
		this.soldOut = soldOut;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// CatGoodInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(goods_id);
		out.writeString(goods_name);
		out.writeString(goods_num);
		out.writeString(goods_pic);
		out.writeString(sale_price);
		out.writeString(prom_id);
		out.writeString(prom_price);
		out.writeString(can_buy);
		out.writeString(trader_id);
		out.writeString(trader_name);
		// The flag travels as one byte, 1 for true and 0 for false. The reader treats any nonzero
		// byte as true.
		out.writeByte((byte) (soldOut ? 1 : 0));
	}

	public CatGoodInfo(Parcel parcel) {
		setGoods_id(parcel.readString());
		setGoods_name(parcel.readString());
		setGoods_num(parcel.readString());
		setGoods_pic(parcel.readString());
		setSale_price(parcel.readString());
		setProm_id(parcel.readString());
		setProm_price(parcel.readString());
		setCan_buy(parcel.readString());
		setTrader_id(parcel.readString());
		setTrader_name(parcel.readString());
		// Must stay the last read, because the byte was written after all ten strings.
		setSoldOut(parcel.readByte() != 0);
	}

	public static final Parcelable.Creator<CatGoodInfo> CREATOR = new Parcelable.Creator<CatGoodInfo>() {

		@Override
		public CatGoodInfo createFromParcel(Parcel parcel) {
			return new CatGoodInfo(parcel);
		}

		@Override
		public CatGoodInfo[] newArray(int size) {
			return new CatGoodInfo[size];
		}
	};
}
