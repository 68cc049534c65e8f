/*
 * Adds one DataTypeData payload to the fields inherited from BaseModel.
 */
package com.fenberel.android.models;

/** 商品类别model */
public class DataTypeModel extends BaseModel {

	private DataTypeData data;

	public DataTypeData getData() {
		return data;
	}

	public void setData(DataTypeData data) {
		this.data = data;
	}

}
