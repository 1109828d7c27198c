/*
 * Holds one payment record as ten strings and moves it through a Parcel. The fields cover the
 * transaction's date and time, merchant id, terminal number, serial number, type, account,
 * transaction amount, settled amount and merchant name. writeToParcel writes the ten strings in
 * declaration order, and the Parcel constructor reads them back in that order through the setters.
 * Amounts stay text; nothing here parses, compares or adds them.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class YikaPaymentDetail implements Parcelable {
    
    /**
     * 交易日期
     */
    private String MERTXDATE;
    
    /**
     * 交易时间
     */
    private String MERTXTIME;
    
    /**
     * 商户编号
     */
    private String MERCHANTID;
    
    /**
     * 终端号
     */
    private String TERMINALNO;
    
    /**
     * 交易流水号
     */
    private String SERNO;
    
    /**
     * 交易类型
     */
    private String MERTXTYPE;
    
    /**
     * 交易账户
     */
    private String ACCOUNT;
    
    /**
     * 交易金额
     */
    private String TXAMT;
    
    /**
     * 结算金额
     */
    private String SETTLEAMT;
    
    /**
     * 商户名称
     */
    private String MERCHANTNAME;

    /**
     * Returns 0 because only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Because every value is a string, a reorder here without the same reorder in the constructor
     * fails silently. For example, swapping TXAMT and SETTLEAMT would leave each amount in the
     * other's field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(MERTXDATE);
        out.writeString(MERTXTIME);
        out.writeString(MERCHANTID);
        out.writeString(TERMINALNO);
        out.writeString(SERNO);
        out.writeString(MERTXTYPE);
        out.writeString(ACCOUNT);
        out.writeString(TXAMT);
        out.writeString(SETTLEAMT);
        out.writeString(MERCHANTNAME);
    }

    /**
     * Reads the ten strings in writeToParcel order; a null written for any field reads back as
     * null.
     */
    public YikaPaymentDetail(Parcel parcel) {
        setMERTXDATE(parcel.readString());
        setMERTXTIME(parcel.readString());
        setMERCHANTID(parcel.readString());
        setTERMINALNO(parcel.readString());
        setSERNO(parcel.readString());
        setMERTXTYPE(parcel.readString());
        setACCOUNT(parcel.readString());
        setTXAMT(parcel.readString());
        setSETTLEAMT(parcel.readString());
        setMERCHANTNAME(parcel.readString());
    }

    /**
     * The no-arg constructor leaves all ten fields null until the setters run.
     */
    public YikaPaymentDetail() {
    }

    public String getMERTXDATE() {
        return MERTXDATE;
    }

    public String getMERTXTIME() {
        return MERTXTIME;
    }

    public String getMERCHANTID() {
        return MERCHANTID;
    }

    public String getTERMINALNO() {
        return TERMINALNO;
    }

    public String getSERNO() {
        return SERNO;
    }

    public String getMERTXTYPE() {
        return MERTXTYPE;
    }

    public String getACCOUNT() {
        return ACCOUNT;
    }

    public String getTXAMT() {
        return TXAMT;
    }

    public String getSETTLEAMT() {
        return SETTLEAMT;
    }

    public String getMERCHANTNAME() {
        return MERCHANTNAME;
    }

    /**
     * Each setter assigns without this because the parameter's lowercase first letter makes it a
     * distinct name from the uppercase field.
     */
    public void setMERTXDATE(String mERTXDATE) {
        MERTXDATE = mERTXDATE;
    }

    public void setMERTXTIME(String mERTXTIME) {
        MERTXTIME = mERTXTIME;
    }

    public void setMERCHANTID(String mERCHANTID) {
        MERCHANTID = mERCHANTID;
    }

    public void setTERMINALNO(String tERMINALNO) {
        TERMINALNO = tERMINALNO;
    }

    public void setSERNO(String sERNO) {
        SERNO = sERNO;
    }

    public void setMERTXTYPE(String mERTXTYPE) {
        MERTXTYPE = mERTXTYPE;
    }

    public void setACCOUNT(String aCCOUNT) {
        ACCOUNT = aCCOUNT;
    }

    public void setTXAMT(String tXAMT) {
        TXAMT = tXAMT;
    }

    public void setSETTLEAMT(String sETTLEAMT) {
        SETTLEAMT = sETTLEAMT;
    }

    public void setMERCHANTNAME(String mERCHANTNAME) {
        MERCHANTNAME = mERCHANTNAME;
    }

    /**
     * The framework finds this by the name CREATOR when rebuilding a YikaPaymentDetail; newArray
     * only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<YikaPaymentDetail> CREATOR = new Parcelable.Creator<YikaPaymentDetail>() {

        @Override
        public YikaPaymentDetail createFromParcel(Parcel parcel) {
            return new YikaPaymentDetail(parcel);
        }

        @Override
        public YikaPaymentDetail[] newArray(int size) {
            return new YikaPaymentDetail[size];
        }
    };
}
