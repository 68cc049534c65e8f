/*
 * Update check result: download address, version text, release notes, prompt frequency and whether
 * the update is forced.
 */
package com.fenberel.android.models;

/** 版本更新信息 */
public class UpdateInfo {

	private String	url,		// 安装包下载地址
					version,	// 版本号，如 "1.2.3"
					describe;	// 更新说明
	/**
	 * 0 when never set, which falls under prompting every time.
	 */
	private int		upstatus;	// 1.三天内最多提示一次 2.不提示 其它.每次提示
	/**
	 * false when never set, so an update is optional by default.
	 */
	private boolean	must;		// 是否强制更新

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getUpstatus() {
		return upstatus;
	}

	public void setUpstatus(int upstatus) {
		this.upstatus = upstatus;
	}

	public boolean isMust() {
		return must;
	}

	public void setMust(boolean must) {
		this.must = must;
	}

}
