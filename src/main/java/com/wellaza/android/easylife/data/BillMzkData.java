/*
 * Holds a pair of strings, valueShow and values, with plain getters and setters; unlike the other
 * classes here it is not Parcelable.
 */
package com.wellaza.android.easylife.data;

public class BillMzkData {
	
	private String valueShow;
	
	private String values;

	public String getValueShow() {
		return valueShow;
	}

	public void setValueShow(String valueShow) {
		this.valueShow = valueShow;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}
	
	

}
