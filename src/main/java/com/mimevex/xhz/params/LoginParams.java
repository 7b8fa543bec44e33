/*
 * Holds the four login request fields, each set through its own setter and never read here. The
 * password is stored exactly as passed, so any hashing must happen before setPassword. Unset
 * fields stay null.
 */
package com.mimevex.xhz.params;

/**
 * password为MD5后的密码
 */
public class LoginParams extends BaseParams {
	private String username;
	private String password;
	private String phoneType;
	private String channel;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
