/*
 * Pairs an ismsg flag with a list of RedPackInfo entries. The int reads as 0 and the list as null
 * when never set.
 */
package com.fenberel.android.models;

import java.util.List;

public class RedPackData {

	private int ismsg;
	private List<RedPackInfo> redPackList;

	public int getIsmsg() {
		return ismsg;
	}

	public void setIsmsg(int ismsg) {
		this.ismsg = ismsg;
	}

	public List<RedPackInfo> getRedPackList() {
		return redPackList;
	}

	public void setRedPackList(List<RedPackInfo> redPackList) {
		this.redPackList = redPackList;
	}

}
