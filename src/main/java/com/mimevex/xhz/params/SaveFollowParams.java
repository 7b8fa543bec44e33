/*
 * Request parameters pairing the user's ID with the ID of the user being followed, both strings
 * that stay null until set.
 */
package com.mimevex.xhz.params;

public class SaveFollowParams extends BaseParams{
	
	private String followCusID;
	private String customerID;
	
	public String getFollowCusID() {
		return followCusID;
	}
	public void setFollowCusID(String followCusID) {
		this.followCusID = followCusID;
	}
	public String getCustomerID() {
		return customerID;
	}
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
	
}
