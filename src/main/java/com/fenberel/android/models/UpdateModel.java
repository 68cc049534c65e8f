/*
 * Reply wrapper that adds update details as data to code and msg.
 */
package com.fenberel.android.models;

/** 版本信息model */
public class UpdateModel extends BaseModel {

	private UpdateInfo	data;

	public UpdateInfo getData() {
		return data;
	}

	public void setData(UpdateInfo data) {
		this.data = data;
	}

}
