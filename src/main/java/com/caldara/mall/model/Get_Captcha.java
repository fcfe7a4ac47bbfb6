/*
 * Mutable holder of six strings, each null until its setter runs; every getter returns its field
 * unchanged, and no setter checks format or length.
 */
package com.caldara.mall.model;

/**
 * 验证码实体
 */
public class Get_Captcha {
	/**
	 * Any of these values may be null, and each is kept exactly as the caller passed it.
	 */
	private String n_phone;
	private String n_password;
	private String o_password;
	private String captcha;
	private String key;// 操作码
	private String sms_type;//短信类型

	public String getN_phone() {
		return n_phone;
	}
	public void setN_phone(String n_phone) {
		this.n_phone = n_phone;
	}
	public String getN_password() {
		return n_password;
	}
	public void setN_password(String n_password) {
		this.n_password = n_password;
	}
	public String getO_password() {
		return o_password;
	}
	public void setO_password(String o_password) {
		this.o_password = o_password;
	}
	public String getCaptcha() {
		return captcha;
	}
	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getSms_type() {
		return sms_type;
	}
	public void setSms_type(String sms_type) {
		this.sms_type = sms_type;
	}
}
