/*
 * One merchant phone number; type stays 0 until set, which the field comment reads as a call.
 */
package com.fenberel.android.models;

/** 商家的一个联系电话 */
public class PhoneItem {

	private String	linkphone;
	private int		type;	// 本地用：0.打电话 1.发短信

	public String getLinkphone() {
		return linkphone;
	}

	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
