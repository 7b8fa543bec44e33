/*
 * Request parameters for one action on a content item, naming the acting user, the item and the
 * operation code, plus the reply text and parent comment ID used for comments.
 */
package com.mimevex.xhz.params;

/**
 * 时光屋操作请求参数
 * 点赞、取消赞、评论、分享
 */
public class ContentOperateParams extends BaseParams {

	/** 点赞 **/
	public static final int OPERATE_PRAISE = 1;
	/** 取消赞 **/
	public static final int OPERATE_CANCLE_PRAISE = 2;
	/** 评论 **/
	public static final int OPERATE_COMMENT = 3;
	/** 分享 **/
	public static final int OPERATE_SHARE = 4;

	/** 操作人ID **/
	private String customerID;
	/** 内容ID **/
	private int recordThemeID;
	/** 操作类型 点赞、取消赞、评论、分享 **/
	private int operType;
	/** 评论回复内容 **/
	private String reviewContent;
	/** 上级评论ID **/
	private int parentID;

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public int getRecordThemeID() {
		return recordThemeID;
	}

	public void setRecordThemeID(int recordThemeID) {
		this.recordThemeID = recordThemeID;
	}

	public int getOperType() {
		return operType;
	}

	public void setOperType(int operType) {
		// operType defaults to 0, which matches none of the OPERATE_ constants 1 to 4.
		this.operType = operType;
	}

	public String getReviewContent() {
		return reviewContent;
	}

	public void setReviewContent(String reviewContent) {
		this.reviewContent = reviewContent;
	}

	public int getParentID() {
		return parentID;
	}

	/**
	 * parentID stays 0 and reviewContent stays null unless their setters are called.
	 */
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

}
