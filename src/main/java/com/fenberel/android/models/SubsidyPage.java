/*
 * One page of subsidy or withdrawal rows; callers must check items for null.
 */
package com.fenberel.android.models;

import java.util.List;

/** 补贴、提现记录的一页 */
public class SubsidyPage {

	/**
	 * 可能为 null，无空列表默认值。
	 */
	private List<SubsidyInfo>	items;

	public List<SubsidyInfo> getItems() {
		return items;
	}

	public void setItems(List<SubsidyInfo> items) {
		this.items = items;
	}

}
