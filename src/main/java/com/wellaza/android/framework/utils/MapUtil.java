/*
 * Joins a multi-valued map into a key-sorted query-style string, and copies a map's keys into a
 * list.
 */
package com.wellaza.android.framework.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Map工具
 */
public class MapUtil {

	/**
	 * 按key升序拼成 key=value&key=value（值不转义），作为加密和签名的原文
	 */
	public static String sortForMap(Map<String, String[]> map) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy orders keys by natural String order, so {b:[2], a:[1,3]} becomes
		// a=1&a=3&b=2. A key with an empty array adds nothing, and a null array throws
		// NullPointerException.
		for (Map.Entry<String, String[]> entry : new TreeMap<String, String[]>(map).entrySet()) {
			for (String value : entry.getValue()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(entry.getKey()).append('=').append(value);
			}
		}
		return sb.toString();
	}

	public static List<String> getKeyList(Map<String, String> map) {
		// Returns a new list in the map's iteration order; changing the list does not change the
		// map.
		return new ArrayList<String>(map.keySet());
	}
}
