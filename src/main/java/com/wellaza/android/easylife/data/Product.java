/*
 * Holds twenty-nine String fields plus a list of image URL strings, and makes them Parcelable so
 * one instance can be passed between Android components. writeToParcel and the Parcel constructor
 * share one fixed layout: twenty-three strings, then the image list, then six more strings.
 * CREATOR is the entry point Android uses to run the Parcel constructor. Every field starts null
 * and is filled through the setters.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Product implements Parcelable {

	/**
	 * The first twenty-five fields have package access, so classes in this package may set them
	 * without the setters; the last four are private.
	 */
	String	prodId;
	String	prodName;
	String	distance;
	String	prodPrice;
	String	salePrice;
	String	canRefund;
	String	expiredRefund;
	String	saleNumber;
	String	prodDesc;
	String	issuedDays;
	String	prodNote;
	String	validDate;
	String	startDate;
	String	endDate;
	String	noReverse;
	String	ifVouchers;
	String	holidayUse;
	String	traderId;
	String	traderName;
	String	traderAdd;
	String	distArea;
	String	busiArea;
	String	traderPhone;
	String	prodCode;
	String	ifColl;
	private String productIntro;
	private String buyLimit;
	private String productNum;
	private String needDelivery;  //需不需要快递
	
	public String getBuyLimit() {
		return buyLimit;
	}

	public void setBuyLimit(String buyLimit) {
		this.buyLimit = buyLimit;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getProdPrice() {
		return prodPrice;
	}

	public void setProdPrice(String prodPrice) {
		this.prodPrice = prodPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getCanRefund() {
		return canRefund;
	}

	public void setCanRefund(String canRefund) {
		this.canRefund = canRefund;
	}

	public String getExpiredRefund() {
		return expiredRefund;
	}

	public void setExpiredRefund(String expiredRefund) {
		this.expiredRefund = expiredRefund;
	}

	public String getSaleNumber() {
		return saleNumber;
	}

	public void setSaleNumber(String saleNumber) {
		this.saleNumber = saleNumber;
	}

	public String getProdDesc() {
		return prodDesc;
	}

	public void setProdDesc(String prodDesc) {
		this.prodDesc = prodDesc;
	}

	public String getIssuedDays() {
		return issuedDays;
	}

	public void setIssuedDays(String issuedDays) {
		this.issuedDays = issuedDays;
	}

	public String getProdNote() {
		return prodNote;
	}

	public void setProdNote(String prodNote) {
		this.prodNote = prodNote;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getNoReverse() {
		return noReverse;
	}

	public void setNoReverse(String noReverse) {
		this.noReverse = noReverse;
	}

	public String getIfVouchers() {
		return ifVouchers;
	}

	public void setIfVouchers(String ifVouchers) {
		this.ifVouchers = ifVouchers;
	}

	public String getHolidayUse() {
		return holidayUse;
	}

	public void setHolidayUse(String holidayUse) {
		this.holidayUse = holidayUse;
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

	public String getTraderAdd() {
		return traderAdd;
	}

	public void setTraderAdd(String traderAdd) {
		this.traderAdd = traderAdd;
	}

	public String getDistArea() {
		return distArea;
	}

	public void setDistArea(String distArea) {
		this.distArea = distArea;
	}

	public String getBusiArea() {
		return busiArea;
	}

	public void setBusiArea(String busiArea) {
		this.busiArea = busiArea;
	}

	public String getTraderPhone() {
		return traderPhone;
	}

	public void setTraderPhone(String traderPhone) {
		this.traderPhone = traderPhone;
	}

	public String getProdCode() {
		return prodCode;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}
	public String getIfColl() {
		return ifColl;
	}

	public void setIfColl(String ifColl) {
		this.ifColl = ifColl;
	}
	public String getProductIntro() {
		return productIntro;
	}

	public void setProductIntro(String productIntro) {
		this.productIntro = productIntro;
	}
	/**
	 * The getter returns this list itself, not a copy. Changes a caller makes to it therefore show
	 * up in this Product and in anything later written to a Parcel.
	 */
	private ArrayList<String> imageURLs;
	public ArrayList<String> getImageURLs() {
		return imageURLs;
	}

	/**
	 * Stores the given reference as is; a null list is allowed and comes back null after a Parcel
	 * round trip.
	 */
	public void setImageURLs(ArrayList<String> imageURLs) {
		this.imageURLs = imageURLs;
	}

	public String getNeedDelivery() {
		return needDelivery;
	}

	public void setNeedDelivery(String needDelivery) {
		this.needDelivery = needDelivery;
	}

	/**
	 * Leaves every field, including the image list, null.
	 */
	public Product() {
		super();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(busiArea);
		out.writeString(canRefund);
		out.writeString(distance);
		out.writeString(distArea);
		out.writeString(endDate);
		out.writeString(expiredRefund);
		out.writeString(holidayUse);
		out.writeString(ifVouchers);
		out.writeString(issuedDays);
		out.writeString(noReverse);
		out.writeString(prodDesc);
		out.writeString(prodId);
		out.writeString(prodName);
		out.writeString(prodNote);
		out.writeString(prodPrice);
		out.writeString(saleNumber);
		out.writeString(salePrice);
		out.writeString(startDate);
		out.writeString(traderAdd);
		out.writeString(traderId);
		out.writeString(traderName);
		out.writeString(traderPhone);
		out.writeString(validDate);
		// writeList stores the list size followed by each element with a type tag, or a null
		// marker when the list itself is null.
		out.writeList(imageURLs);
		out.writeString(prodCode);
		out.writeString(ifColl);
		out.writeString(productIntro);
		out.writeString(buyLimit);
		out.writeString(productNum);
		out.writeString(needDelivery);
	}
	
	/**
	 * Android looks up this field by name to rebuild instances, so it must stay public, static,
	 * final and named CREATOR.
	 */
	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {

		@Override
		public Product createFromParcel(Parcel source) {
			return new Product(source);
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};
	
	/**
	 * Reads back in writeToParcel order. For example, the twenty-fourth value is the image list,
	 * so moving that call without moving the matching write would make readArrayList parse string
	 * data as a list and misplace every later field.
	 */
	public Product(Parcel parcel){
		setBusiArea(parcel.readString());
		setCanRefund(parcel.readString());
		setDistance(parcel.readString());
		setDistArea(parcel.readString());
		setEndDate(parcel.readString());
		setExpiredRefund(parcel.readString());
		setHolidayUse(parcel.readString());
		setIfVouchers(parcel.readString());
		setIssuedDays(parcel.readString());
		setNoReverse(parcel.readString());
		setProdDesc(parcel.readString());
		setProdId(parcel.readString());
		setProdName(parcel.readString());
		setProdNote(parcel.readString());
		setProdPrice(parcel.readString());
		setSaleNumber(parcel.readString());
		setSalePrice(parcel.readString());
		setStartDate(parcel.readString());
		setTraderAdd(parcel.readString());
		setTraderId(parcel.readString());
		setTraderName(parcel.readString());
		setTraderPhone(parcel.readString());
		setValidDate(parcel.readString());
		// readArrayList returns an untyped ArrayList, and its elements are Strings only because
		// writeToParcel wrote the String list. Product's class loader is passed so that any
		// element class needing one can be resolved.
		setImageURLs(parcel.readArrayList(getClass().getClassLoader()));
		setProdCode(parcel.readString());
		setIfColl(parcel.readString());
		setProductIntro(parcel.readString());
		setBuyLimit(parcel.readString());
		setProductNum(parcel.readString());
		setNeedDelivery(parcel.readString());
	}

	/**
	 * Returns the shared CREATOR instance.
	 */
	public static Parcelable.Creator<Product> getCreator() {
		return CREATOR;
	}
}
