/*
 * Holds the four fields of a pay request. GetPay fills them, Aes.toJson turns the object into the
 * encrypted payload, and the getters build the MAC string.
 */
package com.caldara.mall.pay.m;

import java.io.Serializable;

public class PayList implements Serializable{

	/**
	 * All four fields are strings, so a null one joins the MAC string as null.
	 */
	private String key;
	private String sn_value;
	private String is_cart;
	private String payment_code;

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getSn_value() {
		return sn_value;
	}
	public void setSn_value(String sn_value) {
		this.sn_value = sn_value;
	}
	public String getIs_cart() {
		return is_cart;
	}
	public void setIs_cart(String is_cart) {
		this.is_cart = is_cart;
	}
	public String getPayment_code() {
		return payment_code;
	}
	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}
}
