/*
 * Holds twenty-one private String values with plain accessors and makes them Parcelable so one
 * instance can be passed between Android components. The fields are declared in several groups
 * across the class, but the Parcel layout ignores declaration order. writeToParcel and the Parcel
 * constructor each walk one fixed list, with cardBalance first and consumeTime last, and CREATOR
 * is how Android reaches that constructor. Any new field has to be added at the same position in
 * both lists.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PrePayOrderInfo implements Parcelable {
	
	/**
	 * Every value is a String, so amounts and times keep whatever text was set and are neither
	 * validated nor converted here.
	 */
	private String	addTime;
	private String	codeStatus;
	private String	discountAmount;
	private String	discountType;
	private String	outPayAccount;
	private String	digitCode;
	private String	payGate;
	private String traderName;
	private String consumeTime;
	
	public String getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(String consumeTime) {
		this.consumeTime = consumeTime;
	}

	public String getTraderName() {
		return traderName;
	}

	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}

	/**
	 * payGate and paymentGate are separate fields, each with its own slot in the Parcel; setting
	 * one leaves the other unchanged.
	 */
	public String getPayGate() {
		return payGate;
	}

	public void setPayGate(String payGate) {
		this.payGate = payGate;
	}

	public String getDigitCode() {
		return digitCode;
	}

	public void setDigitCode(String digitCode) {
		this.digitCode = digitCode;
	}

	public String getOutPayAccount() {
		return outPayAccount;
	}

	public void setOutPayAccount(String outPayAccount) {
		this.outPayAccount = outPayAccount;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getCodeStatus() {
		return codeStatus;
	}

	public void setCodeStatus(String codeStatus) {
		this.codeStatus = codeStatus;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	/**
	 * These fields are declared mid-class, but in the Parcel several of them come before the
	 * fields declared above.
	 */
	private String	orderAmount;
	private String	orderChannel;
	private String	orderTime;
	private String	payTime;
	private String	psnId;

	public String getPsnId() {
		return psnId;
	}

	public void setPsnId(String psnId) {
		this.psnId = psnId;
	}
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public PrePayOrderInfo() {
		super();
	}

	private String orderId;
	private String orderCode;
	private String payAmount;
	private String orderStatus;
	private String cardNo;
	private String cardBalance;
	private String paymentGate;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardBalance() {
		return cardBalance;
	}

	public void setCardBalance(String cardBalance) {
		this.cardBalance = cardBalance;
	}

	public String getPaymentGate() {
		return paymentGate;
	}

	public void setPaymentGate(String paymentGate) {
		this.paymentGate = paymentGate;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	
	
	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderChannel() {
		return orderChannel;
	}

	public void setOrderChannel(String orderChannel) {
		this.orderChannel = orderChannel;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardBalance);
		dest.writeString(cardNo);
		dest.writeString(orderAmount);
		dest.writeString(orderChannel);
		dest.writeString(orderCode);
		dest.writeString(orderId);
		dest.writeString(orderStatus);
		dest.writeString(orderTime);
		dest.writeString(payAmount);
		dest.writeString(payTime);
		dest.writeString(paymentGate);
		dest.writeString(psnId);
		dest.writeString(addTime);
		dest.writeString(codeStatus);
		dest.writeString(discountAmount);
		dest.writeString(discountType);
		dest.writeString(outPayAccount);
		dest.writeString(digitCode);
		dest.writeString(payGate);
		dest.writeString(traderName);
		dest.writeString(consumeTime);
	}
	
	/**
	 * Android looks up this field by name to rebuild instances, so it must stay public, static,
	 * final and named CREATOR.
	 */
	public static final Parcelable.Creator<PrePayOrderInfo> CREATOR = new Parcelable.Creator<PrePayOrderInfo>() {

		@Override
		public PrePayOrderInfo createFromParcel(Parcel source) {
			return new PrePayOrderInfo(source);
		}

		@Override
		public PrePayOrderInfo[] newArray(int size) {
			return new PrePayOrderInfo[size];
		}
	};
	
	/**
	 * Mirrors writeToParcel line for line. For example, the thirteenth string read goes to addTime
	 * because addTime was the thirteenth written, and the last goes to consumeTime. A null written
	 * for a field comes back as null.
	 */
	public PrePayOrderInfo(Parcel parcel){
		setCardBalance(parcel.readString());
		setCardNo(parcel.readString());
		setOrderAmount(parcel.readString());
		setOrderChannel(parcel.readString());
		setOrderCode(parcel.readString());
		setOrderId(parcel.readString());
		setOrderStatus(parcel.readString());
		setOrderTime(parcel.readString());
		setPayAmount(parcel.readString());
		setPayTime(parcel.readString());
		setPaymentGate(parcel.readString());
		setPsnId(parcel.readString());
		setAddTime(parcel.readString());
		setCodeStatus(parcel.readString());
		setDiscountAmount(parcel.readString());
		setDiscountType(parcel.readString());
		setOutPayAccount(parcel.readString());
		setDigitCode(parcel.readString());
		setPayGate(parcel.readString());
		setTraderName(parcel.readString());
		setConsumeTime(parcel.readString());
	}

	/**
	 * Returns the shared CREATOR instance.
	 */
	public static Parcelable.Creator<PrePayOrderInfo> getCreator() {
		return CREATOR;
	}


}
