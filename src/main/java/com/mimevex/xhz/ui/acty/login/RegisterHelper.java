/*
 * Holds the intent extra keys and source-flow values that the login screens share to pass a phone
 * number, a captcha id and type, and the flow that redirected there.
 */
package com.mimevex.xhz.ui.acty.login;

public class RegisterHelper {

	// 重定向到此页面的来源,有的注册，有的修改密码
	public static String FROM_UNNORMAL_REG = "from_unnormal_reg";// 未注册手机号
	public static String FROM_NORMAL_REG = "from_normal_reg";// 注册流程
	public static String FROM_PWD_RESET = "from_pwd_reset";// 忘记密码流程

	public static String KEY_REDIRECT_FROM = "key_redirect_from";
	public static String KEY_PHONE_NUMBER = "key_phone_number";
	public static String KEY_CAPTCHA_UUID = "key_captcha_uuid";// 短信验证码的uuid
	
	public static String KEY_CAPTCHA_TYPE = "key_captcha_type";// 短信验证码的业务类型
}
