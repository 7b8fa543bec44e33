package com.mimevex.xhz.params;

public class TagSearchParams extends BaseParams {
	private String keyWorld;

	public String getKeyWorld() {
		return keyWorld;
	}

	public void setKeyWorld(String keyWorld) {
		this.keyWorld = keyWorld;
	}
}
