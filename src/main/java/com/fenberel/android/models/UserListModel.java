/*
 * Adds one ReturnInfoModel payload, the counts and the page, to BaseModel.
 */
package com.fenberel.android.models;

public class UserListModel extends BaseModel {

	private ReturnInfoModel data;

	public ReturnInfoModel getData() {
		return data;
	}

	public void setData(ReturnInfoModel data) {
		this.data = data;
	}

}
