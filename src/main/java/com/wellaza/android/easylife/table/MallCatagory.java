/*
 * Row object for the category table: an int id plus six string fields for the category, its level,
 * its validity and its parent, each with a getter and setter.
 */
package com.wellaza.android.easylife.table;

/**
 * 社区假日淘分类表（FinalDb 实体，id 自增）。
 */
public class MallCatagory {

	private int id;
	private String catId;
	private String catLevel;
	private String catName;
	private String ifValid;
	/**
	 * The parent is stored twice, by id and by name. Nothing here keeps the two in step, so code
	 * that sets one needs to set the other.
	 */
	private String parentId;
	private String parentName;

	public MallCatagory() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatLevel() {
		return catLevel;
	}

	public void setCatLevel(String catLevel) {
		this.catLevel = catLevel;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getIfValid() {
		return ifValid;
	}

	public void setIfValid(String ifValid) {
		this.ifValid = ifValid;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
