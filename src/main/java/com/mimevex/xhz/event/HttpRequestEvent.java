/*
 * Pairs a RequestConfig with an action code telling the receiver whether to start or cancel a
 * request or a download.
 */
package com.mimevex.xhz.event;

import com.alrarel.baselib.net.request.RequestConfig;

public class HttpRequestEvent {
	
	/** 发起请求 **/
	public static final int ACTION_DO_REQUEST = 0;
	/** 取消请求 **/
	public static final int ACTION_CANCLE_REQUEST = 1;
	/** 开始下载指定文件 **/
	public static final int ACTION_DOWNLOAD = 2;
	/** 取消下载 **/
	public static final int ACTION_CANCLE_DOWNLOAD = 3;

	private int action;
	private RequestConfig config;

	public RequestConfig getConfig() {
		return config;
	}

	public void setConfig(RequestConfig config) {
		this.config = config;
	}

	public int getAction() {
		return action;
	}

	/**
	 * An event whose action is never set reads as 0, which equals ACTION_DO_REQUEST.
	 */
	public void setAction(int action) {
		this.action = action;
	}
	
	
}
