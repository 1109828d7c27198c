/*
 * POSTs GBK form text and reads the whole reply into memory. Callers cannot tell a failure from an
 * empty body.
 */
package com.lantatix.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUser {
	/**
	 * 以表单 POST params 到 url，返回应答正文（GBK）；出错时返回 ""。
	 */
	public static String httpUrlConnection(String url, String params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// params is sent as given, so any URL encoding must already be applied.
			out.write(params.getBytes("GBK"));
			out.close();
			// A status of 400 or above makes getInputStream throw, so error replies also come back
			// as "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			try {
				for (int n; (n = in.read(b)) > 0;) {
					buf.write(b, 0, n);
				}
			} catch (Exception e) {
				// On a read error, the stream and the connection are closed before the rethrow
				// reaches the outer catch.
				try {
					in.close();
				} finally {
					conn.disconnect();
				}
				throw e;
			}
			in.close();
			return buf.toString("GBK");
		} catch (Exception e) {
			return "";
		}
	}
}
