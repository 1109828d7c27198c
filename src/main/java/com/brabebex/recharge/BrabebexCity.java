/*
 * Serializable container for one city transit card top-up request: card numbers, hex and decimal
 * amounts, balances before and after, city and merchant codes, phone identifiers and a
 * special-data string, all held as strings. Other classes read it while building messages.
 * DoCheckBeginSys.posSignIn copies the amount, prior balance and special data into the sign-in
 * message, and DoAnalyse.back_analyse splices the hex amount into a card command. Every field
 * starts as null, and the setters store values without checking them.
 */
package com.brabebex.recharge;

import java.io.Serializable;

public class BrabebexCity implements Serializable{
	/**
	 * A fixed value keeps serialized instances readable after class changes that Java
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 城市服务器中心地卡号后四位
	 */
	private String citynofour;
	/**
	 * hex格式的圈存金额
	 */
    private String hexcash;
    /**
     * 城市服务器中心地代码
     */
    private String cityreno;
    /**
     * 交易前卡内余额
     */
    private String nor_cash;
    /**
     * 交易后余额
     */
    private String final_cash;
    /**
     * 卡的物理卡号
     */
    private String card_nu;
    /**
     * 圈存金额
     */
    private String recharge_cash;
    /**
     * 手机的SDK号
     */
    private String sdkno;
    /**
     * 城市代码
     */
    private String cityno;
    /**
     * 圈存请求类型
     */
    private String requestype;
    /**
     * 商户号
     */
    private String mchnitid;
    /**
     * 用户类型
     */
    private String usertype;
    /**
     * 手机的NFC标识
     */
    private String nfcid;
    /**
     * 电话
     */
    private String mobiltel;
    /**
     * 手机验证信息
     */
    private String verifystring;
    /**
     * 特殊域
     */
    private String special_data;

    
    /**
     * posSignIn concatenates this value straight into message field 30, so a null here is sent as
     * the text "null".
     */
    public String getSpecial_data() {
		return special_data;
	}
	public void setSpecial_data(String special_data) {
		this.special_data = special_data;
	}
	/**
	 * The backing field is declared at the end of the class, which has no effect on access or
	 * serialization.
	 */
	public String getCardcash() {
		return cardcash;
	}
	public void setCardcash(String cardcash) {
		this.cardcash = cardcash;
	}
	public String getCitynofour() {
		return citynofour;
	}
	public void setCitynofour(String citynofour) {
		this.citynofour = citynofour;
	}
	/**
	 * back_analyse inserts this value verbatim after 805000020B01 when rebuilding 8050 commands,
	 * with no conversion or padding, so it must already be in the form the card expects.
	 */
	public String getHexcash() {
		return hexcash;
	}
	public void setHexcash(String hexcash) {
		this.hexcash = hexcash;
	}
	public String getCityreno() {
		return cityreno;
	}
	public void setCityreno(String cityreno) {
		this.cityreno = cityreno;
	}
	/**
	 * Copied unchanged into field 29 (balance before the transaction) of the sign-in message.
	 */
	public String getNor_cash() {
		return nor_cash;
	}
	public void setNor_cash(String nor_cash) {
		this.nor_cash = nor_cash;
	}
	public String getFinal_cash() {
		return final_cash;
	}
	public void setFinal_cash(String final_cash) {
		this.final_cash = final_cash;
	}
	public String getCard_nu() {
		return card_nu;
	}
	public void setCard_nu(String card_nu) {
		this.card_nu = card_nu;
	}
	/**
	 * Copied unchanged into field 28 (transaction amount) of the sign-in message.
	 */
	public String getRecharge_cash() {
		return recharge_cash;
	}
	public void setRecharge_cash(String recharge_cash) {
		this.recharge_cash = recharge_cash;
	}
	public String getSdkno() {
		return sdkno;
	}
	public void setSdkno(String sdkno) {
		this.sdkno = sdkno;
	}
	public String getCityno() {
		return cityno;
	}
	public void setCityno(String cityno) {
		this.cityno = cityno;
	}
	public String getRequestype() {
		return requestype;
	}
	public void setRequestype(String requestype) {
		this.requestype = requestype;
	}
	public String getMchnitid() {
		return mchnitid;
	}
	public void setMchnitid(String mchnitid) {
		this.mchnitid = mchnitid;
	}
	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public String getNfcid() {
		return nfcid;
	}
	public void setNfcid(String nfcid) {
		this.nfcid = nfcid;
	}
	public String getMobiltel() {
		return mobiltel;
	}
	public void setMobiltel(String mobiltel) {
		this.mobiltel = mobiltel;
	}
	public String getVerifystring() {
		return verifystring;
	}
	public void setVerifystring(String verifystring) {
		this.verifystring = verifystring;
	}
	/**
	 * Static accessor exposing serialVersionUID; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * 城市一卡通圈存
	 */
    private String cardcash;
   
}
