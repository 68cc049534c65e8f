/*
 * Parameters returned when a WeChat Pay order is placed, all kept as strings and returned exactly
 * as set.
 */
package com.fenberel.android.models;

/** 微信支付下单返回的参数 */
public class WXPayInfo {

	/**
	 * The names match the fields of a WeChat Pay app request, such as partnerid and prepayid.
	 */
	private String	partnerid,
					prepayid,
					noncestr,
					timestamp,
					sign;

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
