/*
 * Carries one orderstring value, returned as stored and null until set.
 */
package com.fenberel.android.models;

/** 支付Data */
public class OtherData {

	private String orderstring;

	public String getOrderstring() {
		return orderstring;
	}

	public void setOrderstring(String orderstring) {
		this.orderstring = orderstring;
	}

}
