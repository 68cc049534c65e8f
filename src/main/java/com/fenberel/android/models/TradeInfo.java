/*
 * Two-level filter option used for both zones and trades, with choice as local selection state.
 */
package com.fenberel.android.models;

import java.util.List;

/**
 * 地区或行业筛选项，一级项带 subList 二级项。
 * 地区：provid 为上级地区id，id 为本项id（0 表示整个上级）；行业：subid 为上级行业id，id 为本项id。
 */
public class TradeInfo {

	/**
	 * The ids default to 0, which for a zone item means the whole parent area.
	 */
	private int				id,
							provid,
							subid;
	private String			name;
	private boolean			choice;		// 是否选中（本地状态）
	/**
	 * Returned as set, so it is null when absent.
	 */
	private List<TradeInfo>	subList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProvid() {
		return provid;
	}

	public void setProvid(int provid) {
		this.provid = provid;
	}

	public int getSubid() {
		return subid;
	}

	public void setSubid(int subid) {
		this.subid = subid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChoice() {
		return choice;
	}

	public void setChoice(boolean choice) {
		this.choice = choice;
	}

	public List<TradeInfo> getSubList() {
		return subList;
	}

	public void setSubList(List<TradeInfo> subList) {
		this.subList = subList;
	}

}
