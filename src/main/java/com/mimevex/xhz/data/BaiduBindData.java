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

	public String getChannelID() {
		return channelID;
	}
}
