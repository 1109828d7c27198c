/*
 * Stand-in for the app's HTTP service (EasyLifeAppService): the service's side of the app's RSA
 * scheme (com.easylife.android.Security). Keys: /keys/security_service_private.der (PKCS#8) and
 * /keys/security_app_public.der (X.509) on the test class path (stubs/resources/keys).
 */
package com.wellaza.stub.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

final class Crypto {

	private static final String CIPHER = "RSA/ECB/PKCS1Padding";

	private final PrivateKey servicePrivate;
	private final PublicKey appPublic;

	Crypto() throws Exception {
		KeyFactory f = KeyFactory.getInstance("RSA");
		servicePrivate = f.generatePrivate(new PKCS8EncodedKeySpec(read("/keys/security_service_private.der")));
		appPublic = f.generatePublic(new X509EncodedKeySpec(read("/keys/security_app_public.der")));
	}

	/** hex 'input' -> plain text (service private key, 256-byte blocks) */
	String decrypt(String hex) throws Exception {
		return new String(blocks(Cipher.DECRYPT_MODE, servicePrivate, fromHex(hex), 256), StandardCharsets.UTF_8);
	}

	/** plain text -> uppercase hex (app public key, 245-byte blocks) */
	String encrypt(String plain) throws Exception {
		return toHex(blocks(Cipher.ENCRYPT_MODE, appPublic, plain.getBytes(StandardCharsets.UTF_8), 245));
	}

	boolean verify(String canonical, String hexSignature) {
		try {
			Signature s = Signature.getInstance("SHA256withRSA");
			s.initVerify(appPublic);
			s.update(canonical.getBytes(StandardCharsets.UTF_8));
			return s.verify(fromHex(hexSignature));
		} catch (Exception e) {
			return false;
		}
	}

	private static byte[] blocks(int mode, Key key, byte[] data, int block) throws Exception {
		Cipher c = Cipher.getInstance(CIPHER);
		c.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			out.write(c.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}

	static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xff));
		}
		return sb.toString();
	}

	static byte[] fromHex(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	private static byte[] read(String resource) throws Exception {
		InputStream in = Crypto.class.getResourceAsStream(resource);
		if (in == null) {
			throw new IllegalStateException("missing " + resource + " (stubs/resources on the class path?)");
		}
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
