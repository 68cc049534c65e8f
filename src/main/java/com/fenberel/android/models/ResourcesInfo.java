/*
 * One merchant in the resource library: name, business scope, address, opening time, an optional
 * status tag and a phone list. getStatus and getLinklist never return null.
 */
package com.fenberel.android.models;

import java.util.ArrayList;
import java.util.List;

/** 商家资源（资料库中的一家） */
public class ResourcesInfo {

	private String			name,
							subtitle,	// 经营范围
							address,
							starttime,	// 开业时间（秒）
							status;		// 状态标签，可为空
	private List<PhoneItem>	linklist;	// 联系电话

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	/** 不会为 null，无状态时为空串 */
	public String getStatus() {
		return status == null ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/** 不会为 null，无电话时为空列表 */
	public List<PhoneItem> getLinklist() {
		// The empty list is stored on the object, so items added through the returned list stay on
		// it.
		if (linklist == null) {
			linklist = new ArrayList<>();
		}
		return linklist;
	}

	public void setLinklist(List<PhoneItem> linklist) {
		this.linklist = linklist;
	}

}
