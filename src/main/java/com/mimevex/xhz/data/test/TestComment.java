/*
 * Read-only comment made of avatar URL, user name, text and time. There are no setters, so the
 * fields stay null unless something outside sets them.
 */
package com.mimevex.xhz.data.test;

public class TestComment {
	private String headUrl;
	private String userName;
	private String content;
	private String commentTime;

	public String getHeadUrl() {
		return headUrl;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getCommentTime() {
		return commentTime;
	}
}
