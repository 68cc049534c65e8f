/*
 * Adds one RedPackData payload, the flag and the red pack list, to BaseModel.
 */
package com.fenberel.android.models;

public class RedPackModel extends BaseModel {

	private RedPackData data;

	public RedPackData getData() {
		return data;
	}

	public void setData(RedPackData data) {
		this.data = data;
	}

}
