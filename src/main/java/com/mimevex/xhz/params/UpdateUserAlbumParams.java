/*
 * Request parameters pairing a user ID with a new image value in headImg, both stored as given.
 */
package com.mimevex.xhz.params;

public class UpdateUserAlbumParams extends BaseParams{

	/** 用户id */
	private String customerID;
	/** 新的相册 */
	private String headImg;
	
	public String getCustomerID() {
		return customerID;
	}
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	
	
}
