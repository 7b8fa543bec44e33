/*
 * BaseParams plus the viewer's customer id and a record id. Both are only set here and never read
 * back.
 */
package com.mimevex.xhz.params;

public class DeleteContentParams extends BaseParams {
	private String currCusID;
	private int themeid;

	public void setCurrCusID(String currCusID) {
		this.currCusID = currCusID;
	}

	public void setThemeid(int themeid) {
		this.themeid = themeid;
	}
}
