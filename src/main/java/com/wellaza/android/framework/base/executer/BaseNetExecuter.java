/*
 * Executer fixed to POST whose analyseData reads the whole response into memory and returns it as
 * one UTF-8 string.
 */
package com.wellaza.android.framework.base.executer;

import com.wellaza.android.framework.base.io.NameFilePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * POST请求执行器，返回体作为UTF-8文本
 */
public class BaseNetExecuter extends NetExecuter {

	public BaseNetExecuter(String url, List<NameValuePair> params, List<NameFilePair> files, ExecuterListener executerListener) {
		super(url, ACTION_POST, params, files, executerListener);
	}

	@Override
	public Object analyseData(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads to the end of the stream in 4 KB chunks and copies only the n bytes that each read
		// returns.
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Decoding once at the end keeps multi-byte characters that are split across chunk edges
		// intact.
		return out.toString("UTF-8");
	}
}
