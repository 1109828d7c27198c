/*
 * Describes one goods line in an order list, including its trader, and ships it through a Parcel.
 * The eight fields are strings written and read in one fixed order. MallOrder4List holds these
 * objects in its list and rebuilds them through Goods.CREATOR, so a change to this layout also
 * changes how that list is encoded.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单列表里的商品。
 */
public class Goods implements Parcelable {

	private String goodsId;
	private String goodsName;
	private String goodsPic;
	/**
	 * Price, quantity and gift flag are strings, so any arithmetic or flag test has to happen in
	 * callers after parsing.
	 */
	private String salePrice;
	private String buyNum;
	private String ifGift;
	private String traderId;
	private String traderName;

	public Goods() {
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getIfGift() {
		return ifGift;
	}

	public void setIfGift(String ifGift) {
		this.ifGift = ifGift;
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

	@Override
	public int describeContents() {
		return 0;
	}

	// Goods(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(goodsId);
		out.writeString(goodsName);
		out.writeString(goodsPic);
		out.writeString(salePrice);
		out.writeString(buyNum);
		out.writeString(ifGift);
		out.writeString(traderId);
		out.writeString(traderName);
	}

	/**
	 * Eight readString calls in a row give no type check: adding one writeString before traderId
	 * without a matching read here would put the new value into traderId and traderId's value into
	 * traderName, and leave the last written string unread.
	 */
	public Goods(Parcel parcel) {
		setGoodsId(parcel.readString());
		setGoodsName(parcel.readString());
		setGoodsPic(parcel.readString());
		setSalePrice(parcel.readString());
		setBuyNum(parcel.readString());
		setIfGift(parcel.readString());
		setTraderId(parcel.readString());
		setTraderName(parcel.readString());
	}

	public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {

		@Override
		public Goods createFromParcel(Parcel parcel) {
			return new Goods(parcel);
		}

		@Override
		public Goods[] newArray(int size) {
			return new Goods[size];
		}
	};
}
