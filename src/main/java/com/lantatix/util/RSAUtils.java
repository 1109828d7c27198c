/*
 * Parses a Base64 X.509 public key and encrypts with it.
 */
package com.lantatix.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class RSAUtils {
	/** Base64 的 X.509 公钥 */
	public static PublicKey loadPublicKey(String base64) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decodeBase64(base64.getBytes())));
	}

	/** RSA/ECB/PKCS1Padding 加密 */
	public static byte[] encryptData(byte[] data, PublicKey key) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// There is one doFinal and no splitting, so data longer than the key size minus 11 bytes
		// throws; for 2048 bits that limit is 245.
		return cipher.doFinal(data);
	}
}
