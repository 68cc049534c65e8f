/*
 * Holds team and customer counts plus paging totals, all as strings, together with a ListPageModel
 * page. It does not extend BaseModel; UserListModel carries it as its payload. Every getter
 * returns its field as stored, so callers get null for any value never set and must parse the
 * numbers themselves.
 */
package com.fenberel.android.models;

public class ReturnInfoModel {

	private String	noactivecustomers,	// 未激活会员数量
					totalCount,
					totalPage,
					totalcustomers,
					totalchildrens,
					total; 				// 团队总人数

	/**
	 * Returned as stored, so it is null until setPage is called.
	 */
	private ListPageModel page;

	public String getNoactivecustomers() {
		return noactivecustomers;
	}

	public void setNoactivecustomers(String noactivecustomers) {
		this.noactivecustomers = noactivecustomers;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public String getTotalcustomers() {
		return totalcustomers;
	}

	public void setTotalcustomers(String totalcustomers) {
		this.totalcustomers = totalcustomers;
	}

	public String getTotalchildrens() {
		return totalchildrens;
	}

	public void setTotalchildrens(String totalchildrens) {
		this.totalchildrens = totalchildrens;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public ListPageModel getPage() {
		return page;
	}

	public void setPage(ListPageModel page) {
		this.page = page;
	}

}
