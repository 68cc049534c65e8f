/*
 * Serializable membership package as listed for purchase; every value is a string and is returned
 * exactly as set, null included.
 */
package com.fenberel.android.models;

import java.io.Serializable;

/** 会员套餐 */
public class PackagesInfo implements Serializable {

	/**
	 * price is text, so it must be parsed before any comparison or arithmetic.
	 */
	private String	id,
					name,
					price,
					sub_title,		// 简介
					title_imgs;		// 图片地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getTitle_imgs() {
		return title_imgs;
	}

	public void setTitle_imgs(String title_imgs) {
		this.title_imgs = title_imgs;
	}

}
