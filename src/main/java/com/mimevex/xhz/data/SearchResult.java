/*
 * A search reply split into users in data1 and content items in data2; both lists start empty.
 */
package com.mimevex.xhz.data;

import java.util.ArrayList;

public class SearchResult {
	
	private ArrayList<User> data1 = new ArrayList<User>();
	private ArrayList<ContentResult> data2 = new ArrayList<ContentResult>();
	
	/**
	 * True only when both lists are empty; a null list passed to a setter makes this throw.
	 */
	public boolean isEmptyResult(){
		if(data1.isEmpty() && data2.isEmpty()) return true;
		return false;
	}

	public ArrayList<User> getData1() {
		return data1;
	}

	public void setData1(ArrayList<User> data1) {
		this.data1 = data1;
	}

	public ArrayList<ContentResult> getData2() {
		return data2;
	}

	public void setData2(ArrayList<ContentResult> data2) {
		this.data2 = data2;
	}

}
