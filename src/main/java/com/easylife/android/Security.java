/*
 * Holds the app's RSA private key and the server's RSA public key behind a static instance; both
 * keys are read from raw resources. instance() returns null until init succeeds, and destroy
 * clears it again. encrypt and decrypt both go through doFinal, which splits the data into
 * RSA-sized blocks, and sign hashes with SHA-256. Every operation logs its failure and returns
 * null instead of throwing.
 */
package com.easylife.android;

import android.content.Context;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.utils.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 安全模块: RSA加密(服务端公钥)、RSA数字签名和RSA解密(客户端私钥)。
 * 密钥在 res/raw 中: security_app_private (PKCS#8), security_service_public (X.509)。
 */
public class Security {

	private static final String CIPHER = "RSA/ECB/PKCS1Padding";
	/** 2048位密钥: 明文块245字节, 密文块256字节 */
	private static final int ENCRYPT_BLOCK = 245;
	/**
	 * PKCS#1 v1.5 padding costs 11 bytes per block, which leaves 256 - 11 = 245 bytes of
	 * plaintext.
	 */
	private static final int DECRYPT_BLOCK = 256;

	private static Security instance = null;

	private PrivateKey appPrivateKey;
	private PublicKey servicePublicKey;

	private Security(PrivateKey appPrivateKey, PublicKey servicePublicKey) {
		this.appPrivateKey = appPrivateKey;
		this.servicePublicKey = servicePublicKey;
	}

	/**
	 * 读取密钥
	 */
	public static void init(Context context) {
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			PrivateKey privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(
					read(context.getResources().openRawResource(R.raw.security_app_private))));
			PublicKey publicKey = factory.generatePublic(new X509EncodedKeySpec(
					read(context.getResources().openRawResource(R.raw.security_service_public))));
			// The instance is replaced only after both keys parse, so a failed init keeps whatever
			// instance was there before.
			instance = new Security(privateKey, publicKey);
		} catch (Exception e) {
			MyLogger.logE("com.easylife.android.Security.init()", e.getMessage());
		}
	}

	public static Security instance() {
		return instance;
	}

	public static void destroy() {
		instance = null;
	}

	/**
	 * RSA加密(服务端公钥), 失败返回null
	 */
	public byte[] encrypt(byte[] data) {
		return doFinal(Cipher.ENCRYPT_MODE, servicePublicKey, data, ENCRYPT_BLOCK);
	}

	/**
	 * RSA解密(客户端私钥), 失败返回null
	 */
	public byte[] decrypt(byte[] data) {
		return doFinal(Cipher.DECRYPT_MODE, appPrivateKey, data, DECRYPT_BLOCK);
	}

	/**
	 * SHA256withRSA 数字签名(客户端私钥), 失败返回null
	 */
	public byte[] sign(byte[] data) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(appPrivateKey);
			signature.update(data);
			return signature.sign();
		} catch (Exception e) {
			MyLogger.logE("com.easylife.android.Security.sign()", e.getMessage());
			return null;
		}
	}

	/** 分块加解密, 结果按顺序拼接 */
	private byte[] doFinal(int mode, Key key, byte[] data, int block) {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(mode, key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Example: 600 bytes to encrypt become chunks of 245, 245 and 110, which gives 768
			// ciphertext bytes. Decrypt input that is not a multiple of 256 leaves a short last
			// block, which fails and returns null. Empty data skips the loop and returns an empty
			// array.
			for (int i = 0; i < data.length; i += block) {
				out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
			}
			return out.toByteArray();
		} catch (Exception e) {
			MyLogger.logE("com.easylife.android.Security.doFinal()", e.getMessage());
			return null;
		}
	}

	/**
	 * Reads the stream to its end in 1 KB steps and closes it even when reading fails.
	 */
	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
