/*
 * Serializable holder for one recharge order's string values: the request fields and the card-side
 * spi_ values. Each field is read and written through a plain getter and setter pair, with no
 * checks or conversion. The spi_ fields start as empty strings, so their getters return "" until a
 * setter runs, while every other field starts null.
 */
package com.lantatix.nfcali;

import java.io.Serializable;

public class BrabebexCityRec implements Serializable {
	/**
	 * Fixed at 1 so serialized copies stay readable while the field layout stays the same;
	 * getSerialversionuid below only returns this constant.
	 */
	private static final long serialVersionUID = 1L;
	String orderReqNo;
	String mchnit_id;
	String service;
	String version;
	String city_code;
	String app_id;
	String order_amt;
	String biz_id;
	String order_No;
	/**
	 * Unlike the request fields above, which stay null until set, each spi_ field starts as an
	 * empty string, including spi_card_ats, declared further down.
	 */
	String spi_card_cash="";
	String spi_city_nu="";
	String spi_card_nu="";
	String spi_card_face="";
	String spi_card_wnu="";
	
	public String getOrderReqNo() {
		return orderReqNo;
	}
	public void setOrderReqNo(String orderReqNo) {
		this.orderReqNo = orderReqNo;
	}
	public String getSpi_card_wnu() {
		return spi_card_wnu;
	}
	public void setSpi_card_wnu(String spi_card_wnu) {
		this.spi_card_wnu = spi_card_wnu;
	}
	/**
	 * Declared apart from the other spi_ fields but initialised the same way, so getSpi_card_ats
	 * returns "" rather than null before any set.
	 */
	String spi_card_ats="";

	public String getSpi_card_cash() {
		return spi_card_cash;
	}
	public void setSpi_card_cash(String spi_card_cash) {
		this.spi_card_cash = spi_card_cash;
	}
	public String getSpi_city_nu() {
		return spi_city_nu;
	}
	public void setSpi_city_nu(String spi_city_nu) {
		this.spi_city_nu = spi_city_nu;
	}
	public String getSpi_card_nu() {
		return spi_card_nu;
	}
	public void setSpi_card_nu(String spi_card_nu) {
		this.spi_card_nu = spi_card_nu;
	}
	public String getSpi_card_face() {
		return spi_card_face;
	}
	public void setSpi_card_face(String spi_card_face) {
		this.spi_card_face = spi_card_face;
	}
	public String getSpi_card_ats() {
		return spi_card_ats;
	}
	public void setSpi_card_ats(String spi_card_ats) {
		this.spi_card_ats = spi_card_ats;
	}
	/*
	 * 商户号
	 */
	public String getMchnit_id() {
		return mchnit_id;
	}

	public void setMchnit_id(String mchnit_id) {
		this.mchnit_id = mchnit_id;
	}
	/*
	 * 功能
	 */
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	/*
	 * 城市号
	 */
	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getOrder_amt() {
		return order_amt;
	}

	public void setOrder_amt(String order_amt) {
		this.order_amt = order_amt;
	}

	public String getBiz_id() {
		return biz_id;
	}

	public void setBiz_id(String biz_id) {
		this.biz_id = biz_id;
	}

	public String getOrder_No() {
		return order_No;
	}

	public void setOrder_No(String order_No) {
		this.order_No = order_No;
	}
	/**
	 * Static accessor for the serialization constant; it reads no instance state and needs no
	 * object.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
