/*
 * Holds one AddressInfo payload alongside the fields inherited from BaseModel.
 */
package com.fenberel.android.models;

public class AddressModel extends BaseModel {

	private AddressInfo data;

	public AddressInfo getData() {
		return data;
	}

	public void setData(AddressInfo data) {
		this.data = data;
	}

}
