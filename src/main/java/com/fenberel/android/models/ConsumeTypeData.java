/*
 * Groups a list of ConsumeTypeInfo entries with three ratios kept as strings. Every getter returns
 * its field as stored, so an unset value comes back null and callers must parse the ratio text
 * themselves.
 */
package com.fenberel.android.models;

import java.util.List;

/** 消费一口价索引数据集 */
public class ConsumeTypeData {

	private List<ConsumeTypeInfo>	consumes;
	private String					subsidyRatio, scoreRatio, cashRatio;									// 购物补贴使用比

	public List<ConsumeTypeInfo> getConsumes() {
		return consumes;
	}

	public void setConsumes(List<ConsumeTypeInfo> consumes) {
		this.consumes = consumes;
	}

	public String getSubsidyRatio() {
		return subsidyRatio;
	}

	public void setSubsidyRatio(String subsidyRatio) {
		this.subsidyRatio = subsidyRatio;
	}

	public String getScoreRatio() {
		return scoreRatio;
	}

	public void setScoreRatio(String scoreRatio) {
		this.scoreRatio = scoreRatio;
	}

	public String getCashRatio() {
		return cashRatio;
	}

	public void setCashRatio(String cashRatio) {
		this.cashRatio = cashRatio;
	}

}
