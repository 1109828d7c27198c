/*
 * Stand-in for the WeChat pay sample's MD5 helper: getMessageDigest(byte[]) gives the MD5 digest
 * as 32 lowercase hex digits (NelPayActivity and ConveniencePayActivity upper-case it themselves
 * for the app signature, and use it as is for the nonce).
 */
package net.sourceforge.simcpux;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder sb = new StringBuilder(md.length * 2);
			for (byte b : md) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
