package com.mimevex.xhz.data;

/**
 * 视频信息，duration为秒
 */
public class VideoInfo {
	private float duration;

	public float getDuration() {
		return duration;
	}
}
