/*
 * Holds one community product as returned by the server. It has 24 string fields (prices, counts,
 * flags, trader details and text blocks) plus two nested lists of Desc and Pic items. It is
 * Parcelable, so it can pass between screens. writeToParcel writes the strings in declaration
 * order from goodsId to traderShippingInfo, then the two lists with writeTypedList. The Parcel
 * constructor reads the same sequence through the setters, rebuilding list items with Desc.CREATOR
 * and Pic.CREATOR. Nothing is parsed or checked here, so numbers and flags stay exactly as
 * received.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 社区商品。价格、数量和标志都按接口原样存为字符串；
 * goodsDescList 是描述项，goodsPicList 是图片。
 */
public class CommunityGoodsInfo implements Parcelable {

	private String goodsId;
	private String goodsName;
	private String goodsImage;
	/**
	 * goodsPrice, salePrice and promoPrice sit side by side as raw text. This class does not
	 * choose which one applies.
	 */
	private String goodsPrice;
	private String salePrice;
	private String promoPrice;
	/**
	 * goodsNum and saleNum stay strings. Any arithmetic, such as remaining stock, must parse them
	 * first and handle null or non-numeric text.
	 */
	private String goodsNum;
	private String saleNum;
	private String buyLimit;
	/**
	 * The if-prefixed fields hold raw flag text and are never mapped to booleans here, so callers
	 * compare the strings themselves. buyLimit is likewise unparsed.
	 */
	private String ifLimitBuy;
	private String ifCutPrice;
	private String ifGift;
	private String giftTitle;
	private String ifColl;
	private String canRefund;
	private String hasUnpay;
	private String remainDays;
	private String traderId;
	private String traderName;
	private String mallLogo;
	private String goodsIntro;
	private String goodsDetail;
	private String traderServiceInfo;
	private String traderShippingInfo;
	/**
	 * Desc and Pic must each be Parcelable with a CREATOR, because writeTypedList and
	 * createTypedArrayList rely on both.
	 */
	private List<Desc> goodsDescList;
	private List<Pic> goodsPicList;

	public CommunityGoodsInfo() {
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

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getPromoPrice() {
		return promoPrice;
	}

	public void setPromoPrice(String promoPrice) {
		this.promoPrice = promoPrice;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getBuyLimit() {
		return buyLimit;
	}

	public void setBuyLimit(String buyLimit) {
		this.buyLimit = buyLimit;
	}

	public String getIfLimitBuy() {
		return ifLimitBuy;
	}

	public void setIfLimitBuy(String ifLimitBuy) {
		this.ifLimitBuy = ifLimitBuy;
	}

	public String getIfCutPrice() {
		return ifCutPrice;
	}

	public void setIfCutPrice(String ifCutPrice) {
		this.ifCutPrice = ifCutPrice;
	}

	public String getIfGift() {
		return ifGift;
	}

	public void setIfGift(String ifGift) {
		this.ifGift = ifGift;
	}

	public String getGiftTitle() {
		return giftTitle;
	}

	public void setGiftTitle(String giftTitle) {
		this.giftTitle = giftTitle;
	}

	public String getIfColl() {
		return ifColl;
	}

	public void setIfColl(String ifColl) {
		this.ifColl = ifColl;
	}

	public String getCanRefund() {
		return canRefund;
	}

	public void setCanRefund(String canRefund) {
		this.canRefund = canRefund;
	}

	public String getHasUnpay() {
		return hasUnpay;
	}

	public void setHasUnpay(String hasUnpay) {
		this.hasUnpay = hasUnpay;
	}

	public String getRemainDays() {
		return remainDays;
	}

	public void setRemainDays(String remainDays) {
		this.remainDays = remainDays;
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

	public String getMallLogo() {
		return mallLogo;
	}

	public void setMallLogo(String mallLogo) {
		this.mallLogo = mallLogo;
	}

	public String getGoodsIntro() {
		return goodsIntro;
	}

	public void setGoodsIntro(String goodsIntro) {
		this.goodsIntro = goodsIntro;
	}

	public String getGoodsDetail() {
		return goodsDetail;
	}

	public void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
	}

	public String getTraderServiceInfo() {
		return traderServiceInfo;
	}

	public void setTraderServiceInfo(String traderServiceInfo) {
		this.traderServiceInfo = traderServiceInfo;
	}

	public String getTraderShippingInfo() {
		return traderShippingInfo;
	}

	public void setTraderShippingInfo(String traderShippingInfo) {
		this.traderShippingInfo = traderShippingInfo;
	}

	public List<Desc> getGoodsDescList() {
		return goodsDescList;
	}

	public void setGoodsDescList(List<Desc> goodsDescList) {
		this.goodsDescList = goodsDescList;
	}

	public List<Pic> getGoodsPicList() {
		return goodsPicList;
	}

	public void setGoodsPicList(List<Pic> goodsPicList) {
		this.goodsPicList = goodsPicList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// CommunityGoodsInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(goodsId);
		out.writeString(goodsName);
		out.writeString(goodsImage);
		out.writeString(goodsPrice);
		out.writeString(salePrice);
		out.writeString(promoPrice);
		out.writeString(goodsNum);
		out.writeString(saleNum);
		out.writeString(buyLimit);
		out.writeString(ifLimitBuy);
		out.writeString(ifCutPrice);
		out.writeString(ifGift);
		out.writeString(giftTitle);
		out.writeString(ifColl);
		out.writeString(canRefund);
		out.writeString(hasUnpay);
		out.writeString(remainDays);
		out.writeString(traderId);
		out.writeString(traderName);
		out.writeString(mallLogo);
		out.writeString(goodsIntro);
		out.writeString(goodsDetail);
		out.writeString(traderServiceInfo);
		out.writeString(traderShippingInfo);
		// The lists come last, descriptions before pictures. The Parcel constructor reads them in
		// the same order.
		out.writeTypedList(goodsDescList);
		out.writeTypedList(goodsPicList);
	}

	/**
	 * A new field needs its write and its read at matching positions, or every field after it
	 * shifts. For example, one extra read placed before the goodsName read would take the name
	 * string and leave goodsName holding the image string.
	 */
	public CommunityGoodsInfo(Parcel parcel) {
		setGoodsId(parcel.readString());
		setGoodsName(parcel.readString());
		setGoodsImage(parcel.readString());
		setGoodsPrice(parcel.readString());
		setSalePrice(parcel.readString());
		setPromoPrice(parcel.readString());
		setGoodsNum(parcel.readString());
		setSaleNum(parcel.readString());
		setBuyLimit(parcel.readString());
		setIfLimitBuy(parcel.readString());
		setIfCutPrice(parcel.readString());
		setIfGift(parcel.readString());
		setGiftTitle(parcel.readString());
		setIfColl(parcel.readString());
		setCanRefund(parcel.readString());
		setHasUnpay(parcel.readString());
		setRemainDays(parcel.readString());
		setTraderId(parcel.readString());
		setTraderName(parcel.readString());
		setMallLogo(parcel.readString());
		setGoodsIntro(parcel.readString());
		setGoodsDetail(parcel.readString());
		setTraderServiceInfo(parcel.readString());
		setTraderShippingInfo(parcel.readString());
		// A null list round-trips as null, not as an empty list, so users of getGoodsDescList and
		// getGoodsPicList still need a null check.
		setGoodsDescList(parcel.createTypedArrayList(Desc.CREATOR));
		setGoodsPicList(parcel.createTypedArrayList(Pic.CREATOR));
	}

	public static final Parcelable.Creator<CommunityGoodsInfo> CREATOR = new Parcelable.Creator<CommunityGoodsInfo>() {

		@Override
		public CommunityGoodsInfo createFromParcel(Parcel parcel) {
			return new CommunityGoodsInfo(parcel);
		}

		@Override
		public CommunityGoodsInfo[] newArray(int size) {
			return new CommunityGoodsInfo[size];
		}
	};
}
