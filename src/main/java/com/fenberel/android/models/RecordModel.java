/*
 * Nests a ListDataModel as its payload, so BaseModel fields appear at both levels.
 */
package com.fenberel.android.models;

public class RecordModel extends BaseModel {

	private ListDataModel	data;

	public ListDataModel getData() {
		return data;
	}

	public void setData(ListDataModel data) {
		this.data = data;
	}

}
