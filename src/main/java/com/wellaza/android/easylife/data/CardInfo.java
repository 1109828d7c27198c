/*
 * Plain holder for three strings describing a bound bank card. Unlike the Parcelable data classes
 * beside it, it implements no interface.
 */
package com.wellaza.android.easylife.data;

/**
 * 绑定的银行卡
 */
public class CardInfo {
	/**
	 * Looked up against the keys of Constants.BANK_MAP. A code missing there yields no bank name.
	 */
	private String BANKID;
	private String BANKACCOUNTNO;
	private String PERSONNAME;

	public String getBANKID() {
		return BANKID;
	}

	public void setBANKID(String bANKID) {
		BANKID = bANKID;
	}

	public String getBANKACCOUNTNO() {
		return BANKACCOUNTNO;
	}

	public void setBANKACCOUNTNO(String bANKACCOUNTNO) {
		BANKACCOUNTNO = bANKACCOUNTNO;
	}

	public String getPERSONNAME() {
		return PERSONNAME;
	}

	public void setPERSONNAME(String pERSONNAME) {
		PERSONNAME = pERSONNAME;
	}
}
