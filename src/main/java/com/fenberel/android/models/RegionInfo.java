/*
 * Leaf of the region picker tree, giving its name as picker text or an empty string when the name
 * is null.
 */
package com.fenberel.android.models;

/** 区县 */
public class RegionInfo {

	private String	name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 选择器显示的文字 */
	@Override
	public String toString() {
		return name == null ? "" : name;
	}

}
