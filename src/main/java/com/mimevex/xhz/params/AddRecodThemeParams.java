/*
 * Request parameters for adding a theme entry: the description, category IDs, uploaded file and
 * thumbnail keys, owner ID, media type and a creation date, all stored as set with no validation.
 */
package com.mimevex.xhz.params;

/**
 * 添加时光屋参数
 */
public class AddRecodThemeParams extends BaseParams {

	/** 图片 */
	public static final int THEME_TYPE_PHOTO = 0;

	/** 视频 */
	public static final int THEME_TYPE_VIDEO = 1;

	/** 主题描述 */
	private String description;
	/** 分类ID(预留),多个以逗号区分 */
	private String procataid;
	/** 图片/视频元素键值 */
	private String filekey;
	/** 用户ID主键 */
	private String customerid;
	/** 缩略图键值(视频文件时必须上传) */
	private String thumbpickey;
	/** 主题 图片/视频 */
	private int themetype;
	/** 录制时间 */
	private String createDate;

	public int getThemetype() {
		return themetype;
	}

	/**
	 * themetype defaults to 0, which equals THEME_TYPE_PHOTO, so params never given a type
	 * describe a photo.
	 */
	public void setThemetype(int themetype) {
		this.themetype = themetype;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProcataid() {
		return procataid;
	}

	public void setProcataid(String procataid) {
		this.procataid = procataid;
	}

	public String getFilekey() {
		return filekey;
	}

	public void setFilekey(String filekey) {
		this.filekey = filekey;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getThumbpickey() {
		return thumbpickey;
	}

	/**
	 * Nothing here requires this key when themetype is THEME_TYPE_VIDEO; the caller must set it.
	 */
	public void setThumbpickey(String thumbpickey) {
		this.thumbpickey = thumbpickey;
	}

	public String getCreateDate() {
		return createDate;
	}

	/**
	 * The date is kept as a string; no format is imposed here.
	 */
	public void setCreateDate(String craeteDate) {
		this.createDate = craeteDate;
	}

}
