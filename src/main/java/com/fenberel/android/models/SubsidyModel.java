/*
 * Adds one SubsidyData payload, totals plus page, to BaseModel.
 */
package com.fenberel.android.models;

public class SubsidyModel extends BaseModel {

	private SubsidyData	data;

	public SubsidyData getData() {
		return data;
	}

	public void setData(SubsidyData data) {
		this.data = data;
	}

}
