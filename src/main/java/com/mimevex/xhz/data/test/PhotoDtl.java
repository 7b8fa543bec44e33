/*
 * Serializable, read-only photo detail made of title, source URL, poster and post time. No code
 * here assigns the fields, so each one stays null unless something outside sets it.
 */
package com.mimevex.xhz.data.test;

import com.mimevex.xhz.data.User;

import java.io.Serializable;

public class PhotoDtl implements Serializable {
	private String title;
	private String srcUrl;
	private User postUser;
	private String postTime;

	public String getTitle() {
		return title;
	}

	public String getSrcUrl() {
		return srcUrl;
	}

	public User getPostUser() {
		return postUser;
	}

	public String getPostTime() {
		return postTime;
	}
}
