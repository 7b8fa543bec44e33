package com.mimevex.xhz.data;

/**
 * 系统消息
 */
public class SystemMessage {
	private int messageID;
	private String title;
	private String content;
	private String createDate;

	public int getMessageID() {
		return messageID;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDate() {
		return createDate;
	}
}
