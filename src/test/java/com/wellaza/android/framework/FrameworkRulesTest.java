/*
 * Checks two rules under Robolectric. LifeHandler must send a message to a MessageProcessor
 * callback chosen by the "status" in the message's data. The service must accept a request signed
 * over its sorted fields, and must answer HTTP 403 once a field changes after signing. It must
 * also read the same fields when they are sent encrypted in a single "input" field. The HTTP
 * checks post form bodies straight to the service URL that AppTestBase sets up, without the app's
 * own request code.
 */
package com.wellaza.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.easylife.android.Security;
import com.wellaza.android.easylife.testing.AppTestBase;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.massage.MessageProcessor;
import com.wellaza.android.framework.utils.MapUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import tk.blazing.common.util.StringUtil;

/** The rules every request rests on: how replies are routed, and how requests are signed or encrypted. */
public class FrameworkRulesTest extends AppTestBase {

	/**
	 * Records the callbacks LifeHandler picks, in call order. process always returns false and
	 * setTaskRunning does nothing, so only the four outcome callbacks leave a trace.
	 */
	private static class Recorder implements MessageProcessor {
		final List<String> calls = new ArrayList<String>();

		public boolean process(Message m) {
			return false;
		}

		public void onTaskSuccess(Message m) {
			calls.add("success");
		}

		public void onTaskAuthFail() {
			calls.add("authFail");
		}

		public void onTaskError(Message m) {
			calls.add("error");
		}

		public void NullMsg() {
			calls.add("null");
		}

		public void setTaskRunning(boolean running) {
		}
	}

	@Test
	public void lifeHandlerRoutesByIntStatusAndTakesStringStatusAsSuccess() {
		Recorder r = new Recorder();
		LifeHandler handler = new LifeHandler(r);
		// Traced against the expected list: int 0 gives success, 2 gives null, 9 gives authFail, 3
		// and 5 give error. The last entry puts "0" as a String, not an int, and is still expected
		// to count as success.
		for (Object status : new Object[] { 0, 2, 9, 3, 5, "0" }) {
			Message m = Message.obtain();
			Bundle b = new Bundle();
			if (status instanceof Integer) {
				b.putInt("status", (Integer) status);
			} else {
				b.putString("status", (String) status);
			}
			m.setData(b);
			// Calling handleMessage directly runs the dispatch on this thread at once, so no
			// looper has to be idled before the assertion.
			handler.handleMessage(m);
		}
		assertEquals("[success, null, authFail, error, error, success]", r.calls.toString());
	}

	/**
	 * Values are URL-encoded but keys are not. The body is written, so HttpURLConnection sends a
	 * POST. A non-200 reply is checked before getInputStream and returned as "HTTP <code>",
	 * because reading the stream of an error reply would throw.
	 */
	private static String post(String method, Map<String, String> fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(service.baseUrl() + method).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		if (c.getResponseCode() != 200) {
			return "HTTP " + c.getResponseCode();
		}
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int n; (n = in.read()) != -1;) {
			bytes.write(n);
		}
		return bytes.toString("UTF-8");
	}

	/**
	 * kv holds alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException.
	 * The TreeMap orders the keys, so sorted("mobile", m, "timestamp", "1") hands MapUtil the keys
	 * in the order mobile, timestamp.
	 */
	private static String sorted(String... kv) {
		Map<String, String[]> map = new TreeMap<String, String[]>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put(kv[i], new String[] { kv[i + 1] });
		}
		return MapUtil.sortForMap(map);
	}

	@Test
	public void signedRequestIsCheckedAndEncryptedRequestIsReadByTheService() throws Exception {
		// This creates the user 13900000009 if it is missing, so hasMobile has a registered mobile
		// to answer "1" for.
		loggedIn("13900000009");
		Security security = Security.instance();
		String plain = sorted("mobile", "13900000009", "timestamp", "1");
		byte[] sig = security.sign(plain.getBytes("UTF-8"));
		Map<String, String> signed = new TreeMap<String, String>();
		signed.put("mobile", "13900000009");
		signed.put("timestamp", "1");
		signed.put("signature", StringUtil.convertHexBytesToString(sig, sig.length));
		assertTrue(post("auth/hasMobile", signed).contains("\"1\""));
		// The signature still covers 13900000009. The expected reply is a 403 rather than a "0"
		// status, so the signature check has to fail before the mobile is looked up.
		signed.put("mobile", "13900000008");
		assertEquals("HTTP 403", post("auth/hasMobile", signed));

		// The same sorted plain text is encrypted, and only "input" is posted, without a
		// signature. The service has to recover mobile from the decrypted fields to answer "1".
		byte[] enc = security.encrypt(plain.getBytes("UTF-8"));
		Map<String, String> encrypted = new TreeMap<String, String>();
		encrypted.put("input", StringUtil.convertHexBytesToString(enc, enc.length));
		assertTrue(post("auth/hasMobile", encrypted).contains("\"1\""));
	}
}
