/*
 * Carries a single PublishData instance between components as an event payload with no other
 * state.
 */
package com.mimevex.xhz.event;

import com.mimevex.xhz.data.PublishData;

public class AsyncPublishDataEvent {

	private PublishData publishData;

	public PublishData getPublishData() {
		return publishData;
	}

	public void setPublishData(PublishData publishData) {
		this.publishData = publishData;
	}
	
	
}
