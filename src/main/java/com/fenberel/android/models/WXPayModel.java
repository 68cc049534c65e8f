/*
 * Adds one WXPayInfo payload to the fields inherited from BaseModel.
 */
package com.fenberel.android.models;

public class WXPayModel extends BaseModel {

	private WXPayInfo data;

	public WXPayInfo getData() {
		return data;
	}

	public void setData(WXPayInfo data) {
		this.data = data;
	}

}
