package com.mimevex.xhz.params;

public class SearchParams extends BaseParams {
	private String currCusID;
	private String keyWorld;
	private int pageIndex;
	private int pageSize;
	private int type;

	public String getCurrCusID() {
		return currCusID;
	}

	public void setCurrCusID(String currCusID) {
		this.currCusID = currCusID;
	}

	public String getKeyWorld() {
		return keyWorld;
	}

	public void setKeyWorld(String keyWorld) {
		this.keyWorld = keyWorld;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
