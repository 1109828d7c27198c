/*
 * Signs outgoing content with the merchant private key and checks replies against one of two
 * public keys. All three use SHA1withRSA over GBK bytes, with Base64 for keys and signatures. Keys
 * are parsed again on every call from mutable static strings, so assigning a new value takes
 * effect on the next call.
 */
package com.lantatix.cardserve;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * SHA1withRSA 签名与验签（Base64）。密钥由部署方给出，这里是占位符。
 */
public class RSASignatureExample {
	/** 商户私钥（PKCS#8，Base64） */
	public static String MERCHANT_PRIVATE_KEY = "<merchant-private-key>";
	/** 翼支付公钥（X.509，Base64） */
	public static String BESTPAY_PUBLIC_KEY = "<bestpay-public-key>";
	/** 卡服务平台公钥（X.509，Base64） */
	public static String CARDSERVICE_PUBLIC_KEY = "<cardservice-public-key>";

	/** 用商户私钥签名，返回 Base64 */
	public static String singStinBest(String content) throws Exception {
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decodeBase64(MERCHANT_PRIVATE_KEY.getBytes()))));
		// Signer and verifier must use the same charset; any other charset changes the bytes of
		// non-ASCII text and the signature no longer matches.
		s.update(content.getBytes("GBK"));
		return new String(Base64.encodeBase64(s.sign()));
	}

	/** 验翼支付应答的签名 */
	public static boolean singBackStinBest(String sign, String content) {
		return verify(BESTPAY_PUBLIC_KEY, sign, content);
	}

	/** 验卡服务平台应答的签名 */
	public static boolean singBackStin(String sign, String content) {
		return verify(CARDSERVICE_PUBLIC_KEY, sign, content);
	}

	private static boolean verify(String key, String sign, String content) {
		try {
			PublicKey pub = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decodeBase64(key.getBytes())));
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initVerify(pub);
			s.update(content.getBytes("GBK"));
			return s.verify(Base64.decodeBase64(sign.getBytes()));
		} catch (Exception e) {
			// Any failure, from a malformed key to an undecodable signature, reports as not
			// verified. Signing, by contrast, throws on failure.
			return false;
		}
	}
}
