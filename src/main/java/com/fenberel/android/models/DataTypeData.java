/*
 * Pair of filter lists for the merchant resource screen, both made of TradeInfo items; either list
 * is null until set.
 */
package com.fenberel.android.models;

import java.util.List;

/** 商家资源的地区和行业筛选项 */
public class DataTypeData {

	private List<TradeInfo>	zoneList,	// 地区
							tradeList;	// 行业

	public List<TradeInfo> getZoneList() {
		return zoneList;
	}

	public void setZoneList(List<TradeInfo> zoneList) {
		this.zoneList = zoneList;
	}

	public List<TradeInfo> getTradeList() {
		return tradeList;
	}

	public void setTradeList(List<TradeInfo> tradeList) {
		this.tradeList = tradeList;
	}

}
