/*
 * BaseParams plus a single keyWorld field, which is set only through its setter.
 */
package com.mimevex.xhz.params;

public class TagSearchParams extends BaseParams {
	private String keyWorld;

	public void setKeyWorld(String keyWorld) {
		this.keyWorld = keyWorld;
	}
}
