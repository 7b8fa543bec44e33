/*
 * Wraps a single ContentResult so it can be passed along as an event object.
 */
package com.mimevex.xhz.event;

import com.mimevex.xhz.data.ContentResult;

public class UpdateFollowEventEvent {

	private ContentResult mContent;
	
	public ContentResult getmContent() {
		return mContent;
	}

	public void setmContent(ContentResult mContent) {
		this.mContent = mContent;
	}

}
