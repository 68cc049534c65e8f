/*
 * Holds subsidy totals and a SubsidyPage page. Only getTotalsubsidy replaces a missing value.
 */
package com.fenberel.android.models;

import android.text.TextUtils;

public class SubsidyData {

	private double			total;
	private String			totalsubsidy;
	private String			totalpoints;

	private SubsidyPage	page;

	public String getTotalsubsidy() {
		// Null or empty both give "0", so "" and null both read as "0", while "12.5" passes
		// through unchanged.
		if (totalsubsidy != null && !TextUtils.equals(totalsubsidy, "")) {
			return totalsubsidy;
		} else {
			return "0";
		}
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	/**
	 * This overload widens into the same double field, so setTotal(3) stores 3.0.
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	public void setTotalsubsidy(String totalsubsidy) {
		this.totalsubsidy = totalsubsidy;
	}

	public String getTotalpoints() {
		return totalpoints;
	}

	public void setTotalpoints(String totalpoints) {
		this.totalpoints = totalpoints;
	}

	public SubsidyPage getPage() {
		return page;
	}

	public void setPage(SubsidyPage page) {
		this.page = page;
	}

}
