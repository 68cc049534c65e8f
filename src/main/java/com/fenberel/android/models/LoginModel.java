/*
 * Reply wrapper that adds the user record as data to code and msg.
 */
package com.fenberel.android.models;

/** 登录、刷新等返回用户信息的model */
public class LoginModel extends BaseModel {

	private UserInfo	data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}

}
