/*
 * City node of the region picker, holding its county map and giving its name as picker text.
 */
package com.fenberel.android.models;

import java.util.LinkedHashMap;
import java.util.Map;

/** 城市。regions 以区县id为键，遍历顺序即选择器顺序。 */
public class CityInfo {

	private String					name;
	private Map<String, RegionInfo>	regions;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 不会为 null，无区县时为空表 */
	public Map<String, RegionInfo> getRegions() {
		// Created on first access and kept, so entries put through the returned map stay on this
		// city.
		if (regions == null) {
			regions = new LinkedHashMap<>();
		}
		return regions;
	}

	public void setRegions(Map<String, RegionInfo> regions) {
		this.regions = regions;
	}

	/** 选择器显示的文字 */
	@Override
	public String toString() {
		return name == null ? "" : name;
	}

}
