/*
 * Plain row object for the brand table: an int id plus brand id, name, description and validity
 * flag as strings, read and written through getters and setters.
 */
package com.wellaza.android.easylife.table;

/**
 * 社区假日淘品牌表（FinalDb 实体，id 自增）。
 */
public class MallBrand {

	/**
	 * Int key, separate from the string brandId. This class ties neither value to the other.
	 */
	private int id;
	private String brandId;
	private String brandName;
	private String brandDesc;
	private String ifValid;

	public MallBrand() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandDesc() {
		return brandDesc;
	}

	public void setBrandDesc(String brandDesc) {
		this.brandDesc = brandDesc;
	}

	public String getIfValid() {
		return ifValid;
	}

	public void setIfValid(String ifValid) {
		this.ifValid = ifValid;
	}
}
