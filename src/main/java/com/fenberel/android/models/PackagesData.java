/*
 * Holds the goods list of PackagesInfo. The field is package-private, so code in the same package
 * can reach it directly.
 */
package com.fenberel.android.models;

import java.util.List;

public class PackagesData {

	List<PackagesInfo>	goods;

	public List<PackagesInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<PackagesInfo> goods) {
		this.goods = goods;
	}

}
