/*
 * Page counters and rows for one team or commission list reply.
 */
package com.fenberel.android.models;

import java.util.List;

/** 团队、佣金列表的分页信息和本页数据 */
public class ListPageModel {

	/**
	 * Plain ints that are 0 when never set. A totalpage of 0 lets UserActivationFragment fetch no
	 * further pages, since its loadMore needs curpage below totalpage.
	 */
	private int				curpage,	// 当前页，从 1 开始
							totalpage,	// 总页数
							total;		// 总条数
	/**
	 * 本页的行，可能为 null。
	 */
	private List<UserInfo>	items;

	public int getCurpage() {
		return curpage;
	}

	public void setCurpage(int curpage) {
		this.curpage = curpage;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<UserInfo> getItems() {
		return items;
	}

	public void setItems(List<UserInfo> items) {
		this.items = items;
	}

}
