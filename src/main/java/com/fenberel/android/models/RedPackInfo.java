/*
 * One red packet; DialogView.showRed hands it back as the message object when claim is tapped.
 */
package com.fenberel.android.models;

/** 红包 */
public class RedPackInfo {

	private String	id;
	private int		isopen;		// 0.未领取 其它.已领取

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIsopen() {
		return isopen;
	}

	public void setIsopen(int isopen) {
		this.isopen = isopen;
	}

}
