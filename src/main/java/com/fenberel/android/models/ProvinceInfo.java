/*
 * Top node of the province, city and county picker tree; its name is the picker text.
 */
package com.fenberel.android.models;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 省级地区。citys 以城市id为键，遍历顺序即选择器顺序；香港、澳门、台湾可没有城市。
 */
public class ProvinceInfo {

	private String					id,		// 6位行政区划代码
									name;
	private Map<String, CityInfo>	citys;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 不会为 null，无城市时为空表 */
	public Map<String, CityInfo> getCitys() {
		// Created on first access and kept, so callers can iterate without a null check, for
		// example on a province with no cities.
		if (citys == null) {
			citys = new LinkedHashMap<>();
		}
		return citys;
	}

	public void setCitys(Map<String, CityInfo> citys) {
		this.citys = citys;
	}

	/** 选择器显示的文字 */
	@Override
	public String toString() {
		return name == null ? "" : name;
	}

}
