package com.mimevex.xhz.params;

/**
 * operType: 1 上传
 */
public class UploadTokenParams extends BaseParams {
	private String key;
	private int operType;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getOperType() {
		return operType;
	}

	public void setOperType(int operType) {
		this.operType = operType;
	}
}
