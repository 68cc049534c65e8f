/*
 * Wraps one BankCardListData payload (limits, balance and card list) on top of BaseModel.
 */
package com.fenberel.android.models;

/** 银行卡列表model */
public class BankCardListModel extends BaseModel {

	private BankCardListData data;

	public BankCardListData getData() {
		return data;
	}

	public void setData(BankCardListData data) {
		this.data = data;
	}

}
