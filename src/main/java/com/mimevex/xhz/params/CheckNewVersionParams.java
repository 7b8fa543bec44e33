/*
 * Request parameters for a version check, holding the platform type, preset to 1, and a version
 * code kept as a string.
 */
package com.mimevex.xhz.params;

/**
 * 检测版本信息
 */
public class CheckNewVersionParams extends BaseParams {

	/** Android = 1 */
	private int versionType = 1;
	/** 版本号 */
	private String versionCode;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versioncode) {
		this.versionCode = versioncode;
	}

	public int getVersionType() {
		return versionType;
	}

	public void setVersionType(int versiontype) {
		this.versionType = versiontype;
	}

}
