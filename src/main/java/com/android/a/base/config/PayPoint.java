/*
 * Immutable pay point, built only within this package by PayConfig, with the price kept as the
 * string read from the config.
 */
package com.android.a.base.config;

public class PayPoint {
	private final String productName, price, orderDesc;

	PayPoint(String productName, String price, String orderDesc) {
		this.productName = productName;
		this.price = price;
		this.orderDesc = orderDesc;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getOrderDesc() {
		return orderDesc;
	}
}
