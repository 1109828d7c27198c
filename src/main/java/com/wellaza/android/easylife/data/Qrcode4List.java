/*
 * A plain bean with a product name and a validity string. It implements neither Parcelable nor
 * Serializable, so it carries no marshalling code.
 */
package com.wellaza.android.easylife.data;

/**
 * 券包里的一张券：名称和有效期。
 */
public class Qrcode4List {

	private String prodName;
	private String qrValid;

	public Qrcode4List() {
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getQrValid() {
		return qrValid;
	}

	public void setQrValid(String qrValid) {
		this.qrValid = qrValid;
	}
}
