package com.mimevex.xhz.data;

import java.io.Serializable;

/**
 * 通知栏消息的数据，notify_type为3时打开消息页
 */
public class NotificationData implements Serializable {
	private int notify_type;

	public int getNotify_type() {
		return notify_type;
	}

	public void setNotify_type(int notify_type) {
		this.notify_type = notify_type;
	}
}
