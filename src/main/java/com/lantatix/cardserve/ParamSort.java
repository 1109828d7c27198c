/*
 * Joins parameters into the text that is signed or verified.
 */
package com.lantatix.cardserve;

import java.util.Map;
import java.util.TreeMap;

public class ParamSort {
	/** 按键名排序拼成 "k1=v1&k2=v2"（验签原文） */
	public static String getParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap sorts keys in case-sensitive String order, so "B" comes before "a". Values
		// are appended unencoded, and an empty map gives an empty string.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
