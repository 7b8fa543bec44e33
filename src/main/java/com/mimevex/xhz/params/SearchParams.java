/*
 * Keyword search query with viewer id, keyWorld, type and paging. Every field has only a setter,
 * so no value can be read back through this class, and the ints stay 0 until set.
 */
package com.mimevex.xhz.params;

public class SearchParams extends BaseParams {
	private String currCusID;
	private String keyWorld;
	private int pageIndex;
	private int pageSize;
	private int type;

	public void setCurrCusID(String currCusID) {
		this.currCusID = currCusID;
	}

	public void setKeyWorld(String keyWorld) {
		this.keyWorld = keyWorld;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setType(int type) {
		this.type = type;
	}
}
