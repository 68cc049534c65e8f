/*
 * Adds a single SubsidyInfo payload to BaseModel, whereas SubsidyModel carries SubsidyData.
 */
package com.fenberel.android.models;

/** 消费补贴明细model */
public class SubsidyDetailModel extends BaseModel {

	private SubsidyInfo	data;

	public SubsidyInfo getData() {
		return data;
	}

	public void setData(SubsidyInfo data) {
		this.data = data;
	}

}
