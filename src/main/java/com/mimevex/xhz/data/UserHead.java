package com.mimevex.xhz.data;

/**
 * 上传后的图片地址
 */
public class UserHead {
	private String headImg;

	public String getHeadImg() {
		return headImg;
	}
}
