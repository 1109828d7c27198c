/*
 * Holds a logged-in user's profile strings, session identifiers and a nested default address, and
 * passes them between components through a Parcel. writeToParcel emits ten strings and then the
 * NelAddress as a parcelable. The Parcel constructor reads them back in that sequence through the
 * setters, using NelAddress's class loader to resolve the nested object, so NelAddress's own
 * layout forms the tail of this encoding.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录结果：用户信息、会话 sessionId/token 和默认收货地址。
 */
public class LoginData implements Parcelable {

	private String uname;
	private String mobile;
	private String uid;
	/**
	 * sessionId and token are separate fields and are parceled separately; nothing here ties one
	 * to the other or checks that either is set.
	 */
	private String sessionId;
	private String token;
	private String gesturepwd;
	private String psnSign;
	private String sex;
	private String isAuthenticate;
	private String psnpic;
	/**
	 * address may be null: writeParcelable then records a null marker and readParcelable returns
	 * null, so callers of getAddress() need a null check.
	 */
	private NelAddress address;

	public LoginData() {
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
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

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getGesturepwd() {
		return gesturepwd;
	}

	public void setGesturepwd(String gesturepwd) {
		this.gesturepwd = gesturepwd;
	}

	public String getPsnSign() {
		return psnSign;
	}

	public void setPsnSign(String psnSign) {
		this.psnSign = psnSign;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIsAuthenticate() {
		return isAuthenticate;
	}

	public void setIsAuthenticate(String isAuthenticate) {
		this.isAuthenticate = isAuthenticate;
	}

	public String getPsnpic() {
		return psnpic;
	}

	public void setPsnpic(String psnpic) {
		this.psnpic = psnpic;
	}

	public NelAddress getAddress() {
		return address;
	}

	public void setAddress(NelAddress address) {
		this.address = address;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// LoginData(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(uname);
		out.writeString(mobile);
		out.writeString(uid);
		out.writeString(sessionId);
		out.writeString(token);
		out.writeString(gesturepwd);
		out.writeString(psnSign);
		out.writeString(sex);
		out.writeString(isAuthenticate);
		out.writeString(psnpic);
		out.writeParcelable(address, flags);
	}

	public LoginData(Parcel parcel) {
		setUname(parcel.readString());
		setMobile(parcel.readString());
		setUid(parcel.readString());
		setSessionId(parcel.readString());
		setToken(parcel.readString());
		setGesturepwd(parcel.readString());
		setPsnSign(parcel.readString());
		setSex(parcel.readString());
		setIsAuthenticate(parcel.readString());
		setPsnpic(parcel.readString());
		// NelAddress's class loader lets Parcel find the class named in the data. The address has
		// to stay the last item in both methods, because a reorder in only one of them would make
		// the reader take string bytes as a parcelable header.
		setAddress((NelAddress) parcel.readParcelable(NelAddress.class.getClassLoader()));
	}

	public static final Parcelable.Creator<LoginData> CREATOR = new Parcelable.Creator<LoginData>() {

		@Override
		public LoginData createFromParcel(Parcel parcel) {
			return new LoginData(parcel);
		}

		@Override
		public LoginData[] newArray(int size) {
			return new LoginData[size];
		}
	};
}
