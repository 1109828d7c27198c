/*
 * Empty holder with only a no-arg constructor; it carries no data.
 */
package com.wellaza.android.easylife.data;

/**
 * 验证码信息。WriteCodeActivity 只声明了这个字段，没有读写。
 */
public class CodeInfo {

	public CodeInfo() {
	}
}
