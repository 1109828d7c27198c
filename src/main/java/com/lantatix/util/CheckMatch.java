/*
 * Builds and checks MD5 signatures over a plain string with a key appended. matchStr upper-cases
 * the computed digest and compares it byte for byte with the supplied signature using
 * MessageDigest.isEqual, so a lower-case signature fails and a null one returns false.
 */
package com.lantatix.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import com.lantatix.nfc.DebugManager;

public class CheckMatch {
	public boolean matchStr(String mingwen,String miwen){
		boolean flag=false;
		DebugManager.println("商户传过来的签名串：", miwen);
		String signStr = MD5.MD5Encode(mingwen+"YOUR_MERCHANT_SIGN_KEY");
		DebugManager.println("商户签名字符串", signStr);
		if(miwen!=null&&MessageDigest.isEqual(signStr.toUpperCase().getBytes(Charset.forName("UTF-8")),miwen.getBytes(Charset.forName("UTF-8")))){
			flag=true;
		}else{
			DebugManager.println("", "商户验签失败！");
		}
		return flag;
		
	}
	public String signStr(String mingwen){
		return MD5.MD5Encode(mingwen+"YOUR_SIGN_KEY");
	}
	public String signStrS(String mingwen){
		return MD5.MD5Encode(mingwen);
	}
	
}
