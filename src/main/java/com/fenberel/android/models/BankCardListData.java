/*
 * Groups cash fee and limit ints, balance and card strings, and a BankCardInfo list into one
 * serializable object. Only getBalance and getBankcard replace missing values.
 */
package com.fenberel.android.models;

import java.io.Serializable;
import java.util.List;

/** 银行卡列表数据 */
public class BankCardListData implements Serializable {

	/**
	 * cashFee, cashMax and cashMin are ints that read as 0 when never set, and nothing here checks
	 * that cashMin is at most cashMax.
	 */
	private int			cashFee;
	private String		balance;
	private int			cardtype;
	/**
	 * Each of these is returned as stored. getMoney and setMoney read and write the field moeny.
	 */
	private String		points, moeny, bankcardid, bankcard, bankname, ratio;
	private int			cashMax;
	private int			cashMin;
	/**
	 * Returned as stored, so it is null until setCards is called.
	 */
	private List<BankCardInfo>	cards;

	public int getCashFee() {
		return cashFee;
	}

	public void setCashFee(int cashFee) {
		this.cashFee = cashFee;
	}

	public String getBalance() {
		// Null or empty gives "0": null becomes "0", "" becomes "0", and "120.00" is returned as
		// "120.00".
		if (balance != null && !balance.equals("")) {
			return balance;
		} else {
			return "0";
		}
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getCardtype() {
		return cardtype;
	}

	public void setCardtype(int cardtype) {
		this.cardtype = cardtype;
	}

	public String getRatio() {
		return ratio;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getMoney() {
		return moeny;
	}

	public void setMoney(String moeny) {
		this.moeny = moeny;
	}

	public String getBankcardid() {
		return bankcardid;
	}

	public void setBankcardid(String bankcardid) {
		this.bankcardid = bankcardid;
	}

	public String getBankcard() {
		// Null becomes "", and any other value, including "", is returned unchanged.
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

	public List<BankCardInfo> getCards() {
		return cards;
	}

	public void setCards(List<BankCardInfo> cards) {
		this.cards = cards;
	}

	public int getCashMax() {
		return cashMax;
	}

	public void setCashMax(int cashMax) {
		this.cashMax = cashMax;
	}

	public int getCashMin() {
		return cashMin;
	}

	public void setCashMin(int cashMin) {
		this.cashMin = cashMin;
	}
}
