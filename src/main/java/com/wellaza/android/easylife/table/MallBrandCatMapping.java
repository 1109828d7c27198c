/*
 * Row object linking one brand id to one category id, with a string id key. The fields and
 * accessors use snake_case names.
 */
package com.wellaza.android.easylife.table;

/**
 * 品牌与分类关联表（FinalDb 实体），id 由调用方按顺序给出。
 */
public class MallBrandCatMapping {

	private String id;
	private String brand_id;
	private String cat_id;

	public MallBrandCatMapping() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
}
