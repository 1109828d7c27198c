/*
 * Each call creates a new DefaultHttpClient.
 */
package com.lantatix.rsa;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientHelper {
	/** 连接、读取各30秒超时的 HttpClient */
	public static HttpClient getHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
		// The socket timeout limits each wait for incoming data, not the whole response.
		HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
		return client;
	}
}
