/*
 * Request parameters for a paged content list, combining a sort string from the SORT_ constants, a
 * media type, an optional category and optional user filters. Only pageSize has a non-default
 * starting value, taken from Constants.DEFAULT_PAGE_SIZE. Every other field stays at null or 0
 * until set, and no setter checks its argument.
 */
package com.mimevex.xhz.params;

import com.mimevex.xhz.constant.Constants;

/**
 *  获取时间屋内容列表请求参数
 */
public class ContentListParams extends BaseParams {
	
	/** 最新 */
	public static final String SORT_TYPE_NEW = "new";
	/** 关注 */
	public static final String SORT_TYPE_FOLLOW = "follow";
	/** 每日推荐 **/
	public static final String SORT_TYPE_GOOD = "good";
	/** 全部最热 **/
	public static final String SORT_TYPE_HOT = "hot";
	/** 按最新创建 **/
	public static final String SORT_TYPE_CREATE = "create";
	/**按最新发布*/
	public static final String SORT_Type_NEWPEOPLE = "newPeople";

	/** 同龄 */
	public static final String SORT_TYPE_SAMEAGE = "sameAge";
	/** 推荐 */
	public static final String SORT_TYPE_RECOM = "recom";
	
	/** 图片 */
	public static final int THEME_TYPE_PHOTO = 0;
	/** 视频 */
	public static final int THEME_TYPE_VIDEO = 1;
	
	/** 用户ID */
	private String customerID;
	/** 索引 */
	private int pageIndex;
	/** 每页项数 */
	private int pageSize = Constants.DEFAULT_PAGE_SIZE;
	/** 主题 图片/视频 */
	private int themeType;
	/** 排序 按最新主题排序：new 关注：follow 全部最热：hot, 按最新创建:create*/
	private String sortType;
	/** 按当前用户查询 如查用户自己创建的如此传入此参数*/
	private String currCusID;
	/** 按分类查询，分类ID **/
	private int productCataID;


	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Defaults to DEFAULT_PAGE_SIZE, while pageIndex starts at 0 if never set.
	 */
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getThemeType() {
		return themeType;
	}

	/**
	 * themeType defaults to 0, so an unset type reads as THEME_TYPE_PHOTO.
	 */
	public void setThemeType(int themeType) {
		this.themeType = themeType;
	}

	public String getSortType() {
		return sortType;
	}

	/**
	 * Any string is accepted; sortType stays null until set and is not checked against the SORT_
	 * constants.
	 */
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getCurrCusID() {
		return currCusID;
	}

	/**
	 * currCusID and customerID are separate fields; setting one leaves the other unchanged.
	 */
	public void setCurrCusID(String currCusID) {
		this.currCusID = currCusID;
	}

	public int getProductCataID() {
		return productCataID;
	}

	public void setProductCataID(int productCataID) {
		this.productCataID = productCataID;
	}
}
