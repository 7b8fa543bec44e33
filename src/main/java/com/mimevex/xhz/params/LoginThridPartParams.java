/*
 * Request parameters for a third-party login, carrying the provider's unique ID and access
 * credential along with the phone model and channel.
 */
package com.mimevex.xhz.params;

/**
 * 第三方登陆接口
 */
public class LoginThridPartParams extends BaseParams {

	/** 第三方登陆唯一标识 */
	private String openID;
	/** 第三方登陆授权凭证 */
	private String tocken;
	/** 手机型号 */
	private String phoneType;
	/** 渠道 */
	private String channel;

	public String getOpenID() {
		return openID;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public String getTocken() {
		return tocken;
	}

	/**
	 * The credential is held in the tocken field exactly as given.
	 */
	public void setTocken(String tocken) {
		this.tocken = tocken;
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
