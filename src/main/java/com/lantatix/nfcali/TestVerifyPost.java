/*
 * Sends one hand-built form request to a card-verification service and prints the reply. main
 * builds a form-encoded body in a StringBuffer, percent-encoding each value with GBK. It adds a
 * JSON object of card data as one more encoded field, then passes the whole body to sendPost and
 * prints the reply text. sendGet and sendPost follow the same pattern: open a URLConnection, set
 * fixed request headers, read the reply line by line into one string, and return whatever was
 * read, printing any failure rather than throwing it. main never calls sendGet.
 */
package com.lantatix.nfcali;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestVerifyPost {
	/**
	 * Appends param after a question mark, so param must already be a form-encoded query string.
	 * Every response header is printed before the body is read. Lines are joined without
	 * separators, so a reply with lines a and b comes back as ab. On any exception the method logs
	 * it and returns the text read so far, which is empty if the failure came before reading.
	 */
	public static String sendGet(String url, String param) 
	{
		String result = "";
		BufferedReader in = null;
		try {
			String urlNameString = url + "?" + param;
			URL realUrl = new URL(urlNameString);
			URLConnection conn = realUrl.openConnection();// 打开和URL之间的连接
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.connect();
			
			// HttpURLConnection lists the status line under a null key, so one printed entry may
			// start with null.
			Map<String, List<String>> map = conn.getHeaderFields();// 获取所有响应头字段
			for (String key : map.keySet()) 
			{
				System.out.println(key + "--->" + map.get(key));
			}
			
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));// 定义 BufferedReader输入流来读取URL的响应	
			
			String line;
			while ((line = in.readLine()) != null) 
			{
				result += line;
			}
		} 
		catch (Exception e) 
		{
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		finally // 使用finally块来关闭输入流
		{
			// in stays null when the connection or stream fails before the reader is created,
			// which is why the close is guarded.
			if (in != null) 
			{
				try
				{
					in.close();
				}
				catch (IOException ex) 
				{
					ex.printStackTrace();
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Writes param exactly as given as the request body, so the caller must encode it first.
	 * Returns the reply lines joined without separators, or the part read before a failure, which
	 * is empty if nothing was read.
	 */
	public static String sendPost(String url, String param) 
	{
		PrintWriter out = null;
		BufferedReader in = null;
		String result = "";
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// getOutputStream only works once doOutput is true, and on an HTTP connection this
			// setting also turns the request from a GET into a POST.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// 获取URLConnection对象对应的输出流  
			out = new PrintWriter(conn.getOutputStream());
			// 发送请求参数
			out.print(param);
			// flush输出流的缓冲
			out.flush();
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// The body is flushed before getInputStream is called, and getInputStream sends the
			// request. The reply is decoded with the platform default charset, even though the
			// body declares GBK.
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送POST请求出现异常！" + e);
			e.printStackTrace();
		}// 使用finally块来关闭输出流、输入流
		finally {
			// PrintWriter.close never throws IOException, so the catch only handles a failure from
			// in.close.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	
	/**
	 * The body always starts with charset=GBK, followed by fixed sample values for each field in a
	 * set order. The plain values use only digits, letters and dots, so URLEncoder leaves them
	 * unchanged. The JSON field, by contrast, gains percent escapes for its braces, quotes, colons
	 * and commas.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException 
	{
		   //url
		   String URL = "http://203.0.113.49:8080/fapaycardservice/cardServiceMg.action";
		   
		   //biz_info_extra		   
		   JSONArray specfile = new JSONArray();
		   // biz_info_extra collects the four card values and the specfile array, and is sent as
		   // one encoded JSON string rather than as separate form fields.
		   JSONObject biz_info_extra = new JSONObject();		   
		   JSONObject specfilearray1 = new JSONObject();
		   JSONObject specfilearray2 = new JSONObject();		   
		   
		   //charset begin.	
		   StringBuffer buffer = new StringBuffer();			
			  // This charset name both labels the body and drives every URLEncoder.encode call
			  // below, so changing it here changes how any non-ASCII value would be encoded.
			  String charset = "GBK";
			  buffer.append("charset=");
			  buffer.append(charset);
		  
		  //urlencoding GBK begin
   	          String service = "alipay.onecard.verify";	
			  service = URLEncoder.encode(service, charset);
			  buffer.append("&service=");
			  buffer.append(service);
		  
		  //urlencoding GBK begin
			  String sign_type = "3";	
			  sign_type = URLEncoder.encode(sign_type, charset);
			  buffer.append("&sign_type=");
			  buffer.append(sign_type);
		  
		  //urlencoding GBK begin
			  String sign = "4";	
			  sign = URLEncoder.encode(sign, charset);
			  buffer.append("&sign=");
			  buffer.append(sign);
		  
		  //urlencoding GBK begin
			  String version = "5";	
			  version = URLEncoder.encode(version, charset);
			  buffer.append("&version=");
			  buffer.append(version);
		  
		  //urlencoding GBK begin
			  String timestamp = "";	
			  timestamp = URLEncoder.encode(timestamp, charset);
			  buffer.append("&timestamp=");
			  buffer.append(timestamp);
		  
		  //urlencoding GBK begin
			  String req_info_extra = "7";	
			  req_info_extra = URLEncoder.encode(req_info_extra, charset);
			  buffer.append("&req_info_extra=");
			  buffer.append(req_info_extra);
		  		  
		  //urlencoding GBK begin
			  String biz_type = "8";	
			  biz_type = URLEncoder.encode(biz_type, charset);
			  buffer.append("&biz_type=");
			  buffer.append(biz_type);
		  		  
		  //urlencoding GBK begin
			  String city_code = "330200";	
			  city_code = URLEncoder.encode(city_code, charset);
			  buffer.append("&city_code=");
			  buffer.append(city_code);
		  		  
		  //urlencoding GBK begin
			  String card_no = "10";	
			  card_no = URLEncoder.encode(card_no, charset);
			  buffer.append("&card_no=");
			  buffer.append(card_no);
		  		  
		  //urlencoding GBK begin
			  String card_inner_no = "11";	
			  card_inner_no = URLEncoder.encode(card_inner_no, charset);
			  buffer.append("&card_inner_no=");
			  buffer.append(card_inner_no);
		  	  		  
		  //urlencoding GBK begin
			  String card_face_no = "12";	
			  card_face_no = URLEncoder.encode(card_face_no, charset);
			  buffer.append("&card_face_no=");
			  buffer.append(card_face_no);
		  	
		  //urlencoding GBK begin
			  String card_type = "13";	
			  card_type = URLEncoder.encode(card_type, charset);
			  buffer.append("&card_type=");
			  buffer.append(card_type);
		  		  		  
		  //urlencoding GBK begin
			  String card_balance = "14";	
			  card_balance = URLEncoder.encode(card_balance, charset);
			  buffer.append("&card_balance=");
			  buffer.append(card_balance);
		  		  
		  //urlencoding GBK begin
			  String device_type = "15";	
			  device_type = URLEncoder.encode(device_type, charset);
			  buffer.append("&device_type=");
			  buffer.append(device_type);
		  		  
		  //urlencoding GBK begin
			  String device_id = "16";	
			  device_id = URLEncoder.encode(device_id, charset);
			  buffer.append("&device_id=");
			  buffer.append(device_id);
		  		  		 		  
 
		  //urlencoding GBK begin	  			  		  
			  String card_random = "17";	
			  // card_random, ats, file05 and file15 are encoded here but never appended to buffer;
			  // they reach the request only as members of biz_info_extra.
			  card_random = URLEncoder.encode(card_random, charset);
			  
			  
			 //urlencoding GBK begin	  			  		  
			  String ats = "18";	
			  ats = URLEncoder.encode(ats, charset);
			  
			  
			  //urlencoding GBK begin	  			  		  
			  String file05 = "19";	
			  file05 = URLEncoder.encode(file05, charset);
			  
			  
			  //urlencoding GBK begin	  			  		  
			  String file15 = "20";	
			  file15 = URLEncoder.encode(file15, charset);
			  
			  
		   try 
		   {
			    specfilearray1.put("name","extra1");	
				specfilearray1.put("length","56");
			    // The length values given for the two specfile entries match the character counts
			    // of their content strings, 56 and 30.
			    specfilearray1.put("content","02000e002000000212340020805000020B0100000001040000060001");
			    
			    specfilearray2.put("name","extra2");	
				specfilearray2.put("length","30");
			    specfilearray2.put("content","02000e002000000212340020805000");
			    
			    // JSONArray keeps put order, so extra1 is sent before extra2.
			    specfile.put(specfilearray1);
			    specfile.put(specfilearray2);
			    
			    biz_info_extra.put("card_random", card_random);
			    biz_info_extra.put("ats", ats);
			    biz_info_extra.put("file05", file05);
			    biz_info_extra.put("file15", file15);
			    biz_info_extra.put("specfile", specfile);			    
			    
				//urlencoding GBK begin			   		  
			    String biz_info_extrastr = URLEncoder.encode(biz_info_extra.toString(), charset);
			    buffer.append("&biz_info_extra=");
			    System.out.println("------biz_info_extra------"+biz_info_extrastr);
				buffer.append(biz_info_extrastr);
		   }
		   catch (JSONException e) 
		   {
				System.out.println(e.getMessage());
		   }
		  	   	   	   	   	   	   		 		  
		   // sendPost never throws, so an empty line is printed when the request failed before any
		   // reply was read.
		   String s = TestVerifyPost.sendPost(URL, buffer.toString());	   
		   System.out.println(s);

	}
}
