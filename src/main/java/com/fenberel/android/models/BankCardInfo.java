/*
 * Serializable record for one payout method, used both for list display and for real-name
 * submission. bankname and cardname are kept apart for those two uses. Only getBankcard replaces
 * null, returning an empty string instead.
 */
package com.fenberel.android.models;

import java.io.Serializable;

/**
 * 一种收款方式：银行卡（cardtype 1 信用卡、2 储蓄卡）、微信（3）或支付宝（4）。
 * 微信、支付宝未添加时 id 为 null，bankcard 为空串。
 */
public class BankCardInfo implements Serializable {

	private String	id,
					bankcard,	// 卡号或账号
					bankname,	// 银行名称（列表显示）
					cardname,	// 银行名称（实名认证提交）
					city,		// 开户城市
					branch;		// 开户支行
	/**
	 * Both ints are 0 until set, which is neither a listed card type nor the default flag value 1.
	 */
	private int		cardtype,
					isdefault;	// 1.默认

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** 不会为 null，未设置时为空串 */
	public String getBankcard() {
		return bankcard == null ? "" : bankcard;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getCardname() {
		return cardname;
	}

	public void setCardname(String cardname) {
		this.cardname = cardname;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public int getCardtype() {
		return cardtype;
	}

	public void setCardtype(int cardtype) {
		this.cardtype = cardtype;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}

}
