/*
 * Serializable WeChat profile from authorization, carried on to phone binding; getters return
 * fields exactly as set.
 */
package com.fenberel.android.models;

import java.io.Serializable;

/** 微信授权得到的用户信息，用于绑定手机号 */
public class WXUserInfo implements Serializable {

	/**
	 * openid and unionid identify the WeChat account; nickname and headimg are profile data.
	 */
	private String	openid,
					unionid,
					nickname,
					headimg;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

}
