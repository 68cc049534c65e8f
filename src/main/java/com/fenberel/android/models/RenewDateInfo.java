/*
 * One renewal record whose three times are kept as strings, so callers must parse or format them
 * themselves.
 */
package com.fenberel.android.models;

/** 续约记录，三个时间均为秒 */
public class RenewDateInfo {

	private String	createtime,
					starttime,
					endtime;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

}
