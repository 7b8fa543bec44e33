/*
 * Request parameters for sending feedback, pairing the user ID with the message text, both null
 * until set.
 */
package com.mimevex.xhz.params;

/**
 * 意见反馈
 */
public class FeedBackParams extends BaseParams {

	/** 用户ID **/
	private String customerID;
	/** 意见反馈信息 **/
	private String feedBackMessage;

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getFeedBackMessage() {
		return feedBackMessage;
	}

	public void setFeedBackMessage(String feedBackMessage) {
		this.feedBackMessage = feedBackMessage;
	}

}
