/*
 * Adds a single PackagesInfo payload to BaseModel, whereas PackagesModel carries a list.
 */
package com.fenberel.android.models;

public class PackagesDetailsModel extends BaseModel {

	private PackagesInfo	data;

	public PackagesInfo getData() {
		return data;
	}

	public void setData(PackagesInfo data) {
		this.data = data;
	}

}
