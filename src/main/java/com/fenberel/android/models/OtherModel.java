/*
 * Wraps one OtherData payload, holding the orderstring, on top of BaseModel.
 */
package com.fenberel.android.models;

/** 支付Model */
public class OtherModel extends BaseModel {

	private OtherData data;

	public OtherData getData() {
		return data;
	}

	public void setData(OtherData data) {
		this.data = data;
	}

}
