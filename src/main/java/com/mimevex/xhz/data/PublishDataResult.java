/*
 * Pairs one ContentResult, read through getVideo, with a userSize string; it is Serializable, and
 * so is the ContentResult it holds.
 */
package com.mimevex.xhz.data;

import java.io.Serializable;

public class PublishDataResult implements Serializable{
	private static final long serialVersionUID = -8011268349248795541L;
	private ContentResult video;
	private String userSize;
	
	public ContentResult getVideo() {
		return video;
	}
	public void setVideo(ContentResult video) {
		this.video = video;
	}
	public String getUserSize() {
		return userSize;
	}
	public void setUserSize(String userSize) {
		this.userSize = userSize;
	}
	
}
