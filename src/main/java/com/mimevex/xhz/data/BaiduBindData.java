package com.mimevex.xhz.data;

/**
 * 百度推送的绑定信息
 */
public class BaiduBindData {
	private String userID;
	private String channelID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}
}
