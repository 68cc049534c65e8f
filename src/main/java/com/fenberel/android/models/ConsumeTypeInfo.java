/*
 * One consume type for invoice upload. ratio stays a string, so it must be parsed before use; for
 * example, an amount of 200 at ratio "1.5" gives 300 points.
 */
package com.fenberel.android.models;

/** 消费类型：上传发票时选择，积分 = 金额 x ratio */
public class ConsumeTypeInfo {

	private String	id,
					name,
					ratio;	// 每元可得积分，如 "1.5"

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

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

}
