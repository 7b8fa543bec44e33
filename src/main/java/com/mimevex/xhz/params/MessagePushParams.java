package com.mimevex.xhz.params;

public class MessagePushParams extends BaseParams {
	private String currCusID;
	private int isRead;
	private int pageIndex;
	private int pageSize;

	public String getCurrCusID() {
		return currCusID;
	}

	public void setCurrCusID(String currCusID) {
		this.currCusID = currCusID;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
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
}
