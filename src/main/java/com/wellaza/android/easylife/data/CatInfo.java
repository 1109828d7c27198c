package com.wellaza.android.easylife.data;

/**
 * 社区活动分类，只在列表对话框内使用。
 */
public class CatInfo {

	private String catId;
	private String catName;

	public CatInfo() {
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}
}
