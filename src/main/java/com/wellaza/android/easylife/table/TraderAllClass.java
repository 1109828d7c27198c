/*
 * Row object for the trader class table, holding the same four string fields as TraderClassInfo
 * plus an int id, with getters and setters only.
 */
package com.wellaza.android.easylife.table;

/**
 * 商户分类表（FinalDb 实体，id 自增）。
 */
public class TraderAllClass {

	/**
	 * Int row key, separate from the string classId.
	 */
	private int id;
	private String classId;
	private String classLevel;
	private String className;
	private String parentClass;

	public TraderAllClass() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassLevel() {
		return classLevel;
	}

	public void setClassLevel(String classLevel) {
		this.classLevel = classLevel;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getParentClass() {
		return parentClass;
	}

	public void setParentClass(String parentClass) {
		this.parentClass = parentClass;
	}
}
