/*
 * Wraps an UnreadMsgCount so it can be passed along as a notification event.
 */
package com.mimevex.xhz.event;

import com.mimevex.xhz.data.UnreadMsgCount;

public class UnreadMsgNotifyEvent {

	private UnreadMsgCount mMsgCount;

	public UnreadMsgCount getmMsgCount() {
		return mMsgCount;
	}

	public void setmMsgCount(UnreadMsgCount mMsgCount) {
		this.mMsgCount = mMsgCount;
	}

}
