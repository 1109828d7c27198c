/*
 * Sends HTTP POST requests and returns the response body as a string decoded as GBK.
 * getResultForHttpPost posts a UTF-8 JSON body through the client from HttpClientHelper and
 * returns an empty string when the status is not 200 or anything throws. httpPostAndGetResponse
 * posts a GBK body on a new client with 30-second connect and read timeouts, copies the body into
 * a byte buffer, and returns null on failure. Neither method rethrows; errors only go to the stack
 * trace.
 */
package com.lantatix.rsa;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	/**
	 * Upper limit in bytes on a reported response length that httpPostAndGetResponse accepts, and
	 * the buffer size it uses when the server reports no length.
	 */
	private final static int MAX=800000;
	/**
	 * 连接超时时间
	 */
	private static final int connectTimeout = 30000;
	
	/**
	 * 读取数据超时时间
	 */
	private static final int readTimeout = 30000;
	
	//以json形式POST请求，返回GBK解码的字符串
	public static String getResultForHttpPost(final String path, String parm) {
		HttpPost httpPost = new HttpPost(path);
		HttpResponse response;
		HttpClient hpptclient;
		// Stays empty unless the status is 200, so a caller cannot tell a failed request from an
		// empty body.
		String result = "";
		try {
			httpPost.setHeader("Content-Type", 
						"application/json");
			StringEntity entity = new StringEntity(parm, "UTF-8");
			httpPost.setEntity(entity);
			hpptclient = HttpClientHelper.getHttpClient();
			response = hpptclient.execute(httpPost);
			// Only an exact 200 counts as success; any other status, including other 2xx codes,
			// leaves result empty.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity(), "GBK");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 向指定URL发送POST方法的请求
	 * @param path 发送请求的URL
	 * @param jsonString 为null时直接返回null
	 * @return URL 所代表远程资源的响应结果，失败时返回null
	 */
	public static String httpPostAndGetResponse(final String path, final String jsonString) {
        if (jsonString == null) {
            return null;
        }

        InputStream inputStream = null;

        HttpPost httpPost = new HttpPost(path);
        HttpClient hc = null;

        try {
            httpPost.setHeader("Content-Type",
            "application/x-www-form-urlencoded;charset=gbk");
            
			httpPost.setHeader("Accept-Encoding", "identity");
			// The body is encoded as GBK to match the charset declared in the Content-Type header.
			httpPost.setEntity(new StringEntity(jsonString, "GBK"));
			
			// A new client is made for each call and shut down in the finally block, so
			// connections are not shared between calls.
			hc = new DefaultHttpClient();
			
			HttpConnectionParams.setConnectionTimeout(hc.getParams(),connectTimeout);
			HttpConnectionParams.setSoTimeout(hc.getParams(),readTimeout);
            
            HttpResponse resp = hc.execute(httpPost);
            if (resp.getStatusLine().getStatusCode() == 200) {
                HttpEntity he = resp.getEntity();
                // getContentLength returns -1 when the length is unknown; that value passes this
                // check and leads to a MAX-sized buffer.
                if (he != null && he.getContentLength() < MAX) {
                    inputStream = he.getContent();
                    long len = he.getContentLength();
                    // The buffer is sized from the reported length, e.g. 1200 bytes for a
                    // Content-Length of 1200, and falls back to MAX when the length is -1.
                    byte[] buf = new byte[len >= 0 ? (int) len : MAX];
                    byte[] buffer = new byte[4096];
                    int r = inputStream.read(buffer);
                    int pos = 0;
                    // Reads in 4096-byte chunks until read returns -1 at end of stream, appending
                    // each chunk at pos; pos ends as the total byte count.
                    while (r > 0) {
                        System.arraycopy(buffer, 0, buf, pos, r);
                        pos = pos + r;
                        r = inputStream.read(buffer);
                    }
                    // Decodes only the filled part of the buffer, the first pos bytes.
                    return new String(buf, 0, pos, "GBK");
                }
            } else {
            	System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+resp.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (hc != null) {
                // Shutting down the connection manager releases this call's connections.
                hc.getConnectionManager().shutdown();
            }
        }

        // Reached for a non-200 status, a missing or oversized entity, or any exception.
        return null;
    }

}
