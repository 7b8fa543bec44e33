package com.mimevex.xhz.data;

public class Photo {
	private String url;

	public Photo(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
