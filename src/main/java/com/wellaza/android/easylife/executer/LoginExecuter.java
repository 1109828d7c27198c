/*
 * Turns a network response into a Product. The second constructor passes the URL, method code 1,
 * the form pairs and the listener to NetExecuter. analyseData reads the whole stream into a
 * string, parses it as JSON, and maps the "result" object only when "status" equals "OK".
 * Otherwise, or when the stream is null, it returns null.
 */
package com.wellaza.android.easylife.executer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.Product;
import com.wellaza.android.framework.base.executer.ExecuterListener;
import com.wellaza.android.framework.base.executer.NetExecuter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.NameValuePair;

public class LoginExecuter extends NetExecuter {

	private String ts;

	public void setTs(String ts) {
		this.ts = ts;
	}

	public LoginExecuter(String url, ExecuterListener listener) {
		super(listener);
	}

	public LoginExecuter(String url, List<NameValuePair> body,
			ExecuterListener listener) {
		super(url, 1, body, null, listener);
	}

	@Override
	public Object analyseData(InputStream inputStream) throws IOException {

		Object o = null;
		if (null == inputStream) {
			return o;
		}
		// readLine drops line breaks. JSON does not need them between tokens, so the joined text
		// still parses.
		String str = inputStream2String(inputStream);
		JSONObject obj = JSON.parseObject(str);
		// obj is null when the text is empty. The status value is compared as an object, so only
		// the exact string "OK" matches.
		if (obj != null && "OK".equals(obj.get("status"))) {
			JSONObject objRes = obj.getJSONObject("result");

			Product object = JSON.toJavaObject(objRes, Product.class);
			o = object;

		}
		return o;
	}

	/**
	 * Decodes with the platform default charset. On a read error the trace is printed and the text
	 * read so far is returned, so the parser may get a partial body.
	 */
	public String inputStream2String(InputStream is) {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}
}
