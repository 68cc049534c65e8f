/*
 * Wraps one ConsumeTypeData payload, the consume entries and their ratios, on top of BaseModel.
 */
package com.fenberel.android.models;

/** 消费一口价索引model */
public class ConsumeTypeModel extends BaseModel {

	private ConsumeTypeData data;

	public ConsumeTypeData getData() {
		return data;
	}

	public void setData(ConsumeTypeData data) {
		this.data = data;
	}

}
