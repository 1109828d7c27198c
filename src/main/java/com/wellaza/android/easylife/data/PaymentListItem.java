/*
 * Holds one transaction record as sixteen String fields and lets it travel between Android
 * components inside a Parcel. writeToParcel flattens the fields one after another, and the Parcel
 * constructor, reached through CREATOR, reads them back in exactly the same sequence through the
 * setters. Amounts, balances and times stay as the strings given, so nothing here parses or checks
 * them.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentListItem implements Parcelable{
	
	/**
	 * Fields have package access, so classes in the same package can read or set them directly
	 * without going through the accessors.
	 */
	String  TRACENO;  //交易流水号
	String  PSNID;  //系统会员ID
	String  ATXTYPE;  //交易类型    
	String  MERTXTYPE;  //商户交易类型  
	String  MERORDERNO;  //商户订单号  
	String  MERTXTRACENO; //商户交易流水号 
	String  ATXDESC;  //交易说明 
	String  REMARK;  //备注    
	String  PAYBANK;  //付款方银行名称 
	String  PAYACCOUNT; //付款方账号  
	String  TARGETBANK; //收款方银行名称 
	String  TARGETACCOUNT;  //收款方账号  
	String  ATXAMOUNT; //交易金额  
	String  ACCOUNTBALANCE;  //账户余额  
	String  TXTIME;   //交易时间 
	String  ATXSTATUS;  //交易状态  
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(ACCOUNTBALANCE);
		out.writeString(ATXAMOUNT);
		out.writeString(ATXDESC);
		out.writeString(ATXSTATUS);
		out.writeString(ATXTYPE);
		out.writeString(MERORDERNO);
		out.writeString(MERTXTRACENO);
		out.writeString(MERTXTYPE);
		out.writeString(PAYACCOUNT);
		out.writeString(PAYBANK);
		out.writeString(PSNID);
		out.writeString(REMARK);
		out.writeString(TARGETACCOUNT);
		out.writeString(TARGETBANK);
		out.writeString(TRACENO);
		out.writeString(TXTIME);
	}
	
	/**
	 * Android finds this field by name when rebuilding instances, so it must stay public, static,
	 * final and named CREATOR.
	 */
	public static final Parcelable.Creator<PaymentListItem> CREATOR = new Parcelable.Creator<PaymentListItem>() {

		@Override
		public PaymentListItem createFromParcel(Parcel source) {
			return new PaymentListItem(source);
		}

		@Override
		public PaymentListItem[] newArray(int size) {
			return new PaymentListItem[size];
		}
	};
	
	/**
	 * Leaves every field null until the setters are called.
	 */
	public PaymentListItem() {
		super();
	}
	
	/**
	 * Reads the sixteen strings back in the order writeToParcel wrote them. For example, the fifth
	 * string read lands in ATXTYPE because ATXTYPE was the fifth written.
	 */
	public PaymentListItem(Parcel parcel){
		setACCOUNTBALANCE(parcel.readString());
		setATXAMOUNT(parcel.readString());
		setATXDESC(parcel.readString());
		setATXSTATUS(parcel.readString());
		setATXTYPE(parcel.readString());
		setMERORDERNO(parcel.readString());
		setMERTXTRACENO(parcel.readString());
		setMERTXTYPE(parcel.readString());
		setPAYACCOUNT(parcel.readString());
		setPAYBANK(parcel.readString());
		setPSNID(parcel.readString());
		setREMARK(parcel.readString());
		setTARGETACCOUNT(parcel.readString());
		setTARGETBANK(parcel.readString());
		setTRACENO(parcel.readString());
		setTXTIME(parcel.readString());
	}

	public String getTRACENO() {
		return TRACENO;
	}

	public void setTRACENO(String tRACENO) {
		TRACENO = tRACENO;
	}

	public String getPSNID() {
		return PSNID;
	}

	public void setPSNID(String pSNID) {
		PSNID = pSNID;
	}

	public String getATXTYPE() {
		return ATXTYPE;
	}

	public void setATXTYPE(String aTXTYPE) {
		ATXTYPE = aTXTYPE;
	}

	public String getMERTXTYPE() {
		return MERTXTYPE;
	}

	public void setMERTXTYPE(String mERTXTYPE) {
		MERTXTYPE = mERTXTYPE;
	}

	public String getMERORDERNO() {
		return MERORDERNO;
	}

	public void setMERORDERNO(String mERORDERNO) {
		MERORDERNO = mERORDERNO;
	}

	public String getMERTXTRACENO() {
		return MERTXTRACENO;
	}

	public void setMERTXTRACENO(String mERTXTRACENO) {
		MERTXTRACENO = mERTXTRACENO;
	}

	public String getATXDESC() {
		return ATXDESC;
	}

	public void setATXDESC(String aTXDESC) {
		ATXDESC = aTXDESC;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getPAYBANK() {
		return PAYBANK;
	}

	public void setPAYBANK(String pAYBANK) {
		PAYBANK = pAYBANK;
	}

	public String getPAYACCOUNT() {
		return PAYACCOUNT;
	}

	public void setPAYACCOUNT(String pAYACCOUNT) {
		PAYACCOUNT = pAYACCOUNT;
	}

	public String getTARGETBANK() {
		return TARGETBANK;
	}

	public void setTARGETBANK(String tARGETBANK) {
		TARGETBANK = tARGETBANK;
	}

	public String getTARGETACCOUNT() {
		return TARGETACCOUNT;
	}

	public void setTARGETACCOUNT(String tARGETACCOUNT) {
		TARGETACCOUNT = tARGETACCOUNT;
	}

	public String getATXAMOUNT() {
		return ATXAMOUNT;
	}

	public void setATXAMOUNT(String aTXAMOUNT) {
		ATXAMOUNT = aTXAMOUNT;
	}

	public String getACCOUNTBALANCE() {
		return ACCOUNTBALANCE;
	}

	public void setACCOUNTBALANCE(String aCCOUNTBALANCE) {
		ACCOUNTBALANCE = aCCOUNTBALANCE;
	}

	public String getTXTIME() {
		return TXTIME;
	}

	public void setTXTIME(String tXTIME) {
		TXTIME = tXTIME;
	}

	public String getATXSTATUS() {
		return ATXSTATUS;
	}

	public void setATXSTATUS(String aTXSTATUS) {
		ATXSTATUS = aTXSTATUS;
	}

	/**
	 * Returns the same shared CREATOR instance, for callers that use a method rather than the
	 * field.
	 */
	public static Parcelable.Creator<PaymentListItem> getCreator() {
		return CREATOR;
	}
}
