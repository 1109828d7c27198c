/*
 * Turns a query string into a key-value map; null input gives an empty map.
 */
package com.lantatix.nfc;

import java.util.HashMap;
import java.util.Map;

public class CRequest {
	/**
	 * 拆请求串 "a=1&b=2"（可带 "...?" 前缀）为键值对；没有 "=" 的项忽略。
	 */
	public static Map<String, String> URLRequest(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		String q = query.indexOf('?') >= 0 ? query.substring(query.indexOf('?') + 1) : query;
		for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			// Index 0 means an empty key such as "=x", which is dropped too. A repeated key keeps
			// its last value, and "a=" maps a to "".
			if (i > 0) {
				map.put(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		return map;
	}
}
