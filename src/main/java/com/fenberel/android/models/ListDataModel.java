/*
 * Extends BaseModel with a list of RenewDateInfo items, returned as stored and null until set.
 */
package com.fenberel.android.models;

import java.util.List;

/** 提现项数据集 */
public class ListDataModel extends BaseModel {

	private List<RenewDateInfo> items;

	public List<RenewDateInfo> getItems() {
		return items;
	}

	public void setItems(List<RenewDateInfo> items) {
		this.items = items;
	}

}
