package com.fenberel.android.models;

/**
 * 所有接口返回的公共部分：code 为 "10000" 表示成功，"10002" 表示登录失效，其它为失败（msg 为提示）。
 * 也用作 EventBus 事件，ebState 为事件编号，只在本地使用，不参与 JSON。
 */
public class BaseModel {

	private String			code,
							msg;

	private transient int	ebState;	// EventBus 事件编号

	public BaseModel() {
	}

	public BaseModel(int ebState) {
		this.ebState = ebState;
	}

	/** 只有 code 为 "10000" 时为成功 */
	public boolean isOK() {
		return "10000".equals(code);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getEbState() {
		return ebState;
	}

	public void setEbState(int ebState) {
		this.ebState = ebState;
	}

}
