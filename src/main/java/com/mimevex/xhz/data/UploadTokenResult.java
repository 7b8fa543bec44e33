/*
 * Holds an upload token and a priUrl string; it is a plain holder with no logic.
 */
package com.mimevex.xhz.data;

public class UploadTokenResult {
	private String token;
	private String priUrl;
	public String getPriUrl() {
		return priUrl;
	}
	public void setPriUrl(String priUrl) {
		this.priUrl = priUrl;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
}
