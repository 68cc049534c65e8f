/*
 * Adds one ResourcesData payload, the count and two lists, to BaseModel.
 */
package com.fenberel.android.models;

public class ResourcesModel extends BaseModel {

	private ResourcesData	data;

	public ResourcesData getData() {
		return data;
	}

	public void setData(ResourcesData data) {
		this.data = data;
	}

}
