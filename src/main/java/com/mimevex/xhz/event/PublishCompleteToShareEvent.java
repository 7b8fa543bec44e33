/*
 * Carries the ContentResult of a finished publish together with the chosen share target.
 */
package com.mimevex.xhz.event;

import com.mimevex.xhz.data.ContentResult;

/**
 * 发布完成后转发事件
 */
public class PublishCompleteToShareEvent {
	
	/** 分享至朋友圈 */
	public static final int WEIXIN_CIRCLE = 1;
	/** 发布的内容 */
	private ContentResult contentResult;
	/** 分享到 */
	private int shareTo = -1;
	
	public int getShareTo() {
		return shareTo;
	}
	/**
	 * shareTo starts at -1, which matches no target constant; WEIXIN_CIRCLE (1) is the only target
	 * this class defines.
	 */
	public void setShareTo(int shareTo) {
		this.shareTo = shareTo;
	}
	public ContentResult getContentResult() {
		return contentResult;
	}
	public void setContentResult(ContentResult contentResult) {
		this.contentResult = contentResult;
	}
	
}
