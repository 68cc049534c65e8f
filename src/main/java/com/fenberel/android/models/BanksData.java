/*
 * Holds the BanksInfo list, returned as stored and possibly null.
 */
package com.fenberel.android.models;

import java.util.List;

public class BanksData {

	private List<BanksInfo> banks;

	public List<BanksInfo> getBanks() {
		return banks;
	}

	public void setBanks(List<BanksInfo> banks) {
		this.banks = banks;
	}

}
