/*
 * Adds the saved card or account as data to the shared code and msg fields.
 */
package com.fenberel.android.models;

/** 添加银行卡或支付账号后返回的model */
public class BankCardModel extends BaseModel {

	private BankCardInfo	data;

	public BankCardInfo getData() {
		return data;
	}

	public void setData(BankCardInfo data) {
		this.data = data;
	}

}
