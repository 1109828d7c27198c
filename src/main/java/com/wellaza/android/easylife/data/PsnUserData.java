/*
 * Holds one invite mobile string in a Serializable bean rather than a Parcelable one.
 */
package com.wellaza.android.easylife.data;

import java.io.Serializable;

/**
 * 个人资料，以 Serializable 放进 Bundle。
 */
public class PsnUserData implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String inviteMobile;

	public PsnUserData() {
	}

	public String getInviteMobile() {
		return inviteMobile;
	}

	public void setInviteMobile(String inviteMobile) {
		this.inviteMobile = inviteMobile;
	}
}
