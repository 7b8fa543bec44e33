/*
 * Request parameters for requesting an SMS code, holding the mobile number, an SMS type from the
 * SMS_ constants and a phone ID.
 */
package com.mimevex.xhz.params;

/**
 * 获取短信验证码
 */
public class SendCaptcha extends BaseParams {

	
	/**
	 * 验证类型
	1:用户注册 
	2:密码找回
	3.校验号码
	4.换绑定号码
	 */
	
	/** 用户注册 */
	public static final int SMS_TYPE_REGISTER = 1;
	/** 密码找回  */
	public static final int SMS_FORGOT_PWD = 2;
	/** 校验号码  */
	public static final int SMS_CHECK_PHONE = 3;
	/** 换绑定号码  */
	public static final int SMS_BIND_PHONE = 4;

	public static final int PHONE_HAD_REGIST = -2;
	/** 手机号码 */
	private String mobile;
	/** 验证类型 */
	private int smstype;
	/** 手机ID */
	private String tempid;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getSmstype() {
		return smstype;
	}

	/**
	 * smstype defaults to 0, which is none of the SMS_ constants 1 to 4, so callers must set it.
	 */
	public void setSmstype(int smstype) {
		this.smstype = smstype;
	}

	public String getTempid() {
		return tempid;
	}

	public void setTempid(String tempid) {
		this.tempid = tempid;
	}

}
