/*
 * Request parameters holding one theme ID, an int that stays 0 until set.
 */
package com.mimevex.xhz.params;

public class AddBrowseCountParams extends BaseParams {

	private int 	recordThemeID;

	public int getRecordThemeID() {
		return recordThemeID;
	}

	public void setRecordThemeID(int recordThemeID) {
		this.recordThemeID = recordThemeID;
	}
}
