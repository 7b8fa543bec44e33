/*
 * Carries a key and an operation type. Both are only set here, and operType stays 0 until
 * setOperType is called.
 */
package com.mimevex.xhz.params;

/**
 * operType: 1 上传
 */
public class UploadTokenParams extends BaseParams {
	private String key;
	private int operType;

	public void setKey(String key) {
		this.key = key;
	}

	public void setOperType(int operType) {
		this.operType = operType;
	}
}
