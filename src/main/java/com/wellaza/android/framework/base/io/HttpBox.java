/*
 * Makes one request per connect call. Parameters are form-encoded as UTF-8: for action 0 they are
 * appended to the URL, for action 1 they are written as a fixed-length POST body, and any other
 * action sends neither. After connect, getInputstream holds the response stream only for 2xx
 * codes, getContentLength reads the same connection, and close releases both.
 */
package com.wellaza.android.framework.base.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

/**
 * HTTP连接：action 0 为GET，1 为POST（表单参数，UTF-8）
 */
public class HttpBox {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 30000;
	private String url;
	private int action;
	private List<NameValuePair> params;
	private List<NameFilePair> files;
	private Header[] headers;
	private HttpURLConnection connection;
	private InputStream inputStream;

	public HttpBox(String url, int action, List<NameValuePair> params, List<NameFilePair> files, Header[] headers) {
		this.url = url;
		this.action = action;
		this.params = params;
		this.files = files;
		this.headers = headers;
	}

	/**
	 * 连接服务器，返回HTTP状态码；连接失败时抛出异常
	 */
	public int connect() {
		try {
			String query = encode(params);
			String target = url;
			// Skipping an empty query avoids a bare '?'. A URL that already has '?' gets '&', e.g.
			// "a?x=1" with "y=2" becomes "a?x=1&y=2".
			if (action == 0 && query.length() > 0) {
				target += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			connection = (HttpURLConnection) new URL(target).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Header header : headers) {
					connection.setRequestProperty(header.getName(), header.getValue());
				}
			}
			if (action == 1) {
				// The length is taken from the encoded bytes, not from characters, so it matches
				// what fixed-length streaming expects to be written.
				byte[] body = query.getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = connection.getResponseCode();
			// For other codes inputStream stays null, so callers check the returned code before
			// reading.
			if (code / 100 == 2) {
				inputStream = connection.getInputStream();
			}
			return code;
		} catch (IOException e) {
			// IO failures, timeouts included, are rethrown unchecked, so connect either returns a
			// code or throws.
			throw new RuntimeException(e);
		}
	}

	private static String encode(List<NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Names and values are each URL-encoded; a null value becomes empty, e.g. name "a"
				// gives "a=".
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	public long getContentLength() {
		// Returns -1 before connect; HttpURLConnection also reports -1 when the length is unknown.
		return connection == null ? -1 : connection.getContentLength();
	}

	public InputStream getInputstream() {
		return inputStream;
	}

	public void close() {
		// Errors while closing the stream are ignored so that disconnect still runs.
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
		}
		if (connection != null) {
			connection.disconnect();
		}
	}
}
