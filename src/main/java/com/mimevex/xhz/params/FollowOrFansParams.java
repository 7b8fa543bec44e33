/*
 * Adds a page number, 0 until set, to the customer id inherited from CustomerIdParams.
 */
package com.mimevex.xhz.params;

public class FollowOrFansParams extends CustomerIdParams {
	private int pageIndex;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
