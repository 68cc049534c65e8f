/*
 * Serializable record shared by the subsidy, withdrawal and invoice detail screens; which fields
 * are filled depends on the reply. Getters return fields exactly as set, so any of them may be
 * null except status, which is an int.
 */
package com.fenberel.android.models;

import java.io.Serializable;

/**
 * 一条消费补贴（发票）记录或一条提现记录，也是发票详情。
 * 补贴 status：0.审核中 1.已通过 2.已到账 -2.已撤销 其它.未通过；
 * 提现 status：-1.失败 0/1.处理中 2.已到账。
 */
public class SubsidyInfo implements Serializable {

	/**
	 * Amounts, points and times are strings; createtime counts seconds, so it must be parsed
	 * before any date use.
	 */
	private String	id,
					createtime,		// 创建时间（秒）
					points,			// 补贴积分
					money,			// 金额
					bankcard,		// 银行卡号或账号
					remark;			// 备注（未通过、失败的原因）
	/**
	 * Defaults to 0 when never set, which reads as under review for a subsidy and as processing
	 * for a withdrawal.
	 */
	private int		status;

	// 发票详情，与 uploadvoucher 的字段同名
	private String	address,
					city,
					titude,			// 经纬度
					businessname,	// 商家名称
					consumetype,	// 消费类型id
					consumdate,		// 消费日期
					imgurl;			// 图片，逗号分隔

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getBankcard() {
		return bankcard;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * One string holding both coordinates.
	 */
	public String getTitude() {
		return titude;
	}

	public void setTitude(String titude) {
		this.titude = titude;
	}

	public String getBusinessname() {
		return businessname;
	}

	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}

	public String getConsumetype() {
		return consumetype;
	}

	public void setConsumetype(String consumetype) {
		this.consumetype = consumetype;
	}

	public String getConsumdate() {
		return consumdate;
	}

	public void setConsumdate(String consumdate) {
		this.consumdate = consumdate;
	}

	/**
	 * One string of comma-separated image addresses; for example, "a.jpg,b.jpg" splits into two
	 * images.
	 */
	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

}
