/*
 * Adds one PackagesData payload, and through it the goods list, to BaseModel.
 */
package com.fenberel.android.models;

public class PackagesModel extends BaseModel {

	private PackagesData	data;

	public PackagesData getData() {
		return data;
	}

	public void setData(PackagesData data) {
		this.data = data;
	}

}
