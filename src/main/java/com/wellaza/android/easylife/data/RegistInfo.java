/*
 * A plain holder for four strings (mobile, uid, sid and token) with only getters and setters. It
 * implements no marshalling interface, so it cannot be written to a Parcel or Bundle directly.
 */
package com.wellaza.android.easylife.data;

/**
 * 注册结果：手机号、用户 id 和会话 sid/token。
 */
public class RegistInfo {

	private String mobile;
	private String uid;
	private String sid;
	private String token;

	public RegistInfo() {
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
