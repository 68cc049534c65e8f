/*
 * Serializable form data for a package purchase: receiver, shop name, region, street address, and
 * the package's id and price. Only getExtend1 alters a value, turning null into an empty string;
 * every other getter returns its field exactly as set, null included.
 */
package com.fenberel.android.models;

import java.io.Serializable;

/**
 * 购买套餐时的收货地址和店铺信息，也带着所买套餐的 id 和价格。
 * filladdress 返回的 addressid 由调用方存入 id。
 */
public class AddressInfo implements Serializable {

	/**
	 * Every field is a string, price included, so any arithmetic needs parsing first. id and
	 * addressid are separate fields with separate setters.
	 */
	private String	id,
					addressid,
					name,
					phone,
					extend1,	// 店铺名称
					province,
					city,
					area,
					address,	// 详细地址
					price,		// 套餐价格
					goodid;		// 套餐id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/** 不会为 null，未填时为空串 */
	public String getExtend1() {
		return extend1 == null ? "" : extend1;
	}

	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGoodid() {
		return goodid;
	}

	public void setGoodid(String goodid) {
		this.goodid = goodid;
	}

}
