/*
 * Bundles the data being published with the publish thread's state code, a server message and an
 * upload progress value, so one object can report each stage of an asynchronous publish. The state
 * starts at STATE_IDLE (-1) until a setter changes it.
 */
package com.mimevex.xhz.event;

import com.mimevex.xhz.data.PublishData;

/**
 * 异步发送发布线程事件
 * 需要传递的信息:
 * 1.当前需发布的数据
 * 2.服务器的返回状态+描述,仅限网络不正常;
 * 3.当前上传文件的百分比进度
 */
public class AsyncPublishThreadEvent {
	
	/** 空闲状态 **/
	public static final int STATE_IDLE = -1;
	/** 开始发布,此时应初始化发布界面所需要的数据 **/
	public static final int STATE_PUBLISH_BEGIN = 0;
	/** 发布成功 **/
	public static final int STATE_PUBLISH_SUC = 1;
	/** 发布失败 **/
	public static final int STATE_PUBLISH_ERROR = 2;
	/** 当前无网络连接 **/
	public static final int STATE_NOT_NETWORK = 3;

	/** 需发布的数据 */
	private PublishData publishData;
	/** 异步发布线程状态 **/
	private int publishState = STATE_IDLE;
	/** 接口返回的服务器信息 */
	private String publishMsg;
	/** 当前发布数据的发布进度 **/
	private double progress;

	public PublishData getPublishData() {
		return publishData;
	}

	public void setPublishData(PublishData publishData) {
		this.publishData = publishData;
	}

	public int getPublishState() {
		return publishState;
	}

	/**
	 * Any int is accepted; nothing checks it against the STATE_ constants.
	 */
	public void setPublishState(int publishState) {
		this.publishState = publishState;
	}

	public String getPublishMsg() {
		return publishMsg;
	}

	public void setPublishMsg(String publishMsg) {
		this.publishMsg = publishMsg;
	}

	public double getProgress() {
		return progress;
	}

	/**
	 * Stored as given with no clamping to a range.
	 */
	public void setProgress(double progress) {
		this.progress = progress;
	}

}
