/*
 * Holds a version-check reply: the appcallback flag, an update type and a download URL.
 */
package com.mimevex.xhz.data;

public class CheckNewVersionResult {
	/**
	 * Values for updatetype; any other value, including the default 0, matches neither constant.
	 */
	public final static int UPDATE_TYPE_FORCE = 1;
	public final static int UPDATE_TYPE_NOT_FORCE = 2;

	private boolean appcallback;
	private int updatetype;
	private String downloadurl;

	public boolean isAppcallback() {
		return appcallback;
	}

	public void setAppcallback(boolean appcallback) {
		this.appcallback = appcallback;
	}

	public int getUpdatetype() {
		return updatetype;
	}

	public void setUpdatetype(int updatetype) {
		this.updatetype = updatetype;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
}
