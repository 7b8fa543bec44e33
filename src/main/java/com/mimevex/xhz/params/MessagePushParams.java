/*
 * Paged message query. The customer id, read flag and page size are write-only, while pageIndex
 * also has a getter, so callers can read the current page back. The ints default to 0.
 */
package com.mimevex.xhz.params;

public class MessagePushParams extends BaseParams {
	private String currCusID;
	private int isRead;
	private int pageIndex;
	private int pageSize;

	public void setCurrCusID(String currCusID) {
		this.currCusID = currCusID;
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

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
