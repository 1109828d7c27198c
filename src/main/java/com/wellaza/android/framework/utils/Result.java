/*
 * Splits a raw payment result on ';' and keeps the text between "key={" and the last "}" for
 * resultStatus and result. Other parts, such as memo, are skipped, and both fields stay null for
 * null or empty input.
 */
package com.wellaza.android.framework.utils;

/**
 * 支付宝返回结果解析：resultStatus={9000};memo={...};result={...}
 */
public class Result {
	public String resultStatus;
	public String result;

	public Result(String rawResult) {
		if (rawResult == null || "".equals(rawResult)) {
			return;
		}
		String[] parts = rawResult.split(";");
		for (String part : parts) {
			// resultStatus must be tested first, because any part that starts with resultStatus
			// also starts with result.
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}
}
