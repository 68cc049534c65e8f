/*
 * Holds a counts value and two ResourcesInfo lists, and can copy any such list into a List of
 * Object.
 */
package com.fenberel.android.models;

import java.util.ArrayList;
import java.util.List;

public class ResourcesData {

	private int	counts;

	private List<ResourcesInfo>	dataList, otherList;

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public List<ResourcesInfo> getDataList() {
		return dataList;
	}

	public void setDataList(List<ResourcesInfo> dataList) {
		this.dataList = dataList;
	}

	public List<ResourcesInfo> getOtherList() {
		return otherList;
	}

	public void setOtherList(List<ResourcesInfo> otherList) {
		this.otherList = otherList;
	}

	/** 更换数据类型 */
	public List<Object> getDataObject(List<ResourcesInfo> data) {
		// Builds a new list, so the argument is left unchanged. Three entries in give three
		// Objects out, in the same order.
		List<Object> obj = new ArrayList<>();

		// A null argument fails here at data.size(), and an empty one returns an empty list.
		for (int i = 0; i < data.size(); i++) {
			obj.add(data.get(i));
		}
		return obj;
	}

}
