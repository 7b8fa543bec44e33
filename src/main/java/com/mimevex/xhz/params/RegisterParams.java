/*
 * Request parameters for registration: username, password, verification code, nickname, phone
 * model and channel.
 */
package com.mimevex.xhz.params;

/**
 * 注册请求参数
 */
public class RegisterParams extends BaseParams {

	/** 用户名 */
	private String username;
	/** 密码 */
	private String password;
	/** 验证码 */
	private String yzcode = "";
	/** 客户昵称 */
	private String nickName;
	/** 手机型号 */
	private String phoneType;
	/** 渠道 */
	private String channel;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getYzcode() {
		return yzcode;
	}

	/**
	 * yzcode starts as an empty string rather than null, so it holds a non-null value even when no
	 * code is entered; the other fields stay null until set.
	 */
	public void setYzcode(String yzcode) {
		this.yzcode = yzcode;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

}
