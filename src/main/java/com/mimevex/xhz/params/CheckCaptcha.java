/*
 * Request parameters for checking an SMS verification code: the phone number, the code, the user
 * ID and the verification type.
 */
package com.mimevex.xhz.params;

/**
 * 校验验证码(所有短信验证类)
 * 注册
 * 忘记密码
 * 校验手机号
 * 绑定新手机号
 */
public class CheckCaptcha extends BaseParams {

	/**手机号码 */
	private String tempID;
	/** 验证码 */
	private String chkCode;
	/** 用户ID主键 */
	private String customerID = "";
	/**
	 * 验证类型 
	       1:用户注册 
	       2:密码找回
	       3.校验号码 
	       4.换绑定号码
	 */
	private int veriType;

	public String getChkCode() {
		return chkCode;
	}

	public void setChkCode(String chkCode) {
		this.chkCode = chkCode;
	}

	public int getVeriType() {
		return veriType;
	}

	/**
	 * veriType defaults to 0, which is none of the codes 1 to 4, so it must be set before use.
	 */
	public void setVeriType(int veriType) {
		this.veriType = veriType;
	}

	public String getTempID() {
		return tempID;
	}

	public void setTempID(String tempID) {
		this.tempID = tempID;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
}
