/*
 * Hashes the string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters.
 */
package com.aldelor.recharge;

import java.security.MessageDigest;

public class MD5 {
	/** UTF-8 串的 MD5，小写十六进制 */
	public static String MD5Encode(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Adding 0x100 keeps exactly two digits after substring(1): byte 0x0A gives "10a",
				// then "0a".
				sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
