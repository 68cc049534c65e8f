/*
 * One bank choice, holding only its display name.
 */
package com.fenberel.android.models;

/** 银行 */
public class BanksInfo {

	private String	name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
