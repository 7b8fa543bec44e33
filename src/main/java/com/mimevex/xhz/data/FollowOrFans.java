/*
 * One entry in a follow or fan list: the other user's customerID, nickName and pictures, plus
 * followID and followDate. It is a plain holder with no logic, where customerID is a String and
 * followID is an int.
 */
package com.mimevex.xhz.data;

public class FollowOrFans {
	/**
	 * Kept as a plain string; nothing here parses it.
	 */
	private String followDate;
	private String customerID;
	private int followID;
	private String headPic;
	private String midPic;
	private String nickName;

	public String getFollowDate() {
		return followDate;
	}

	public void setFollowDate(String followDate) {
		this.followDate = followDate;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public int getFollowID() {
		return followID;
	}

	public void setFollowID(int followID) {
		this.followID = followID;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getMidPic() {
		return midPic;
	}

	public void setMidPic(String midPic) {
		this.midPic = midPic;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

}
