package com.mimevex.xhz.params;

public class DeleteContentParams extends BaseParams {
	private String currCusID;
	private int themeid;

	public String getCurrCusID() {
		return currCusID;
	}

	public void setCurrCusID(String currCusID) {
		this.currCusID = currCusID;
	}

	public int getThemeid() {
		return themeid;
	}

	public void setThemeid(int themeid) {
		this.themeid = themeid;
	}
}
