/*
 * Request parameters for a paged list of praises or comments on one theme for a given user, with
 * the list kind chosen by operType.
 */
package com.mimevex.xhz.params;

/**
 * 时光屋评论、赞列表
 */
public class CommentParams extends BaseParams {

	/** 赞 **/
	public static final int OPER_TYPE_PRAISE = 1;
	/** 评论 **/
	public static final int OPER_TYPE_COMMENT = 2;

	/** 用户ID **/
	private String customerID;
	/** 主题ID **/
	private int recordThemeID;
	/** 页码 **/
	private int pageIndex;
	/** 加载数量 **/
	private int pageSize;
	/** 操作类型 1.赞 2.评论 **/
	private int operType;

	public int getRecordThemeID() {
		return recordThemeID;
	}

	/**
	 * recordThemeID stays 0 until set, so the theme must be given explicitly.
	 */
	public void setRecordThemeID(int recordThemeID) {
		this.recordThemeID = recordThemeID;
	}

	/**
	 * pageIndex and pageSize both default to 0 here. ContentListParams presets pageSize to
	 * DEFAULT_PAGE_SIZE.
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getOperType() {
		return operType;
	}

	/**
	 * operType defaults to 0, matching neither OPER_TYPE_PRAISE (1) nor OPER_TYPE_COMMENT (2), so
	 * the list kind must be set explicitly.
	 */
	public void setOperType(int operType) {
		this.operType = operType;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

}
