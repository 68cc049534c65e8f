/*
 * Adds one BanksData payload, and through it the bank list, to BaseModel.
 */
package com.fenberel.android.models;

public class BanksModel extends BaseModel {

	private BanksData data;

	public BanksData getData() {
		return data;
	}

	public void setData(BanksData data) {
		this.data = data;
	}

}
