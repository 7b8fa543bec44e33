/*
 * A publish job stored in the local database by AsyncPublishDataManager. It holds the local video,
 * album and image paths, the matching keys, the text, the category, customerId and the share
 * target. curPublishStatus, progress and curPublishIndex hold the job's state and change only
 * through their setters.
 */
package com.mimevex.xhz.data;

import java.io.Serializable;

public class PublishData implements Serializable{
	private static final long serialVersionUID = 6410549657848859970L;
	/**
	 * Row key used by AsyncPublishDataManager's deleteById and getById.
	 */
	private long id;
	
	/**
	 * Status values for curPublishStatus; the upgrade in DBDataMgr sets every stored job to
	 * PUBLISH_STATUS_SEND_FAIL.
	 */
	public static final int PUBLISH_STATUS_SEND_SUC=1;
	public static final int PUBLISH_STATUS_SENDING=2;
	public static final int PUBLISH_STATUS_SEND_FAIL=3;
	public static final int PUBLISH_STATUS_SAVE_AS_DRAFT=4;//草稿状态
	
	/**
	 * Stage values for progress; unlike the status values these are static but not final.
	 */
	public static int PUBLISH_PROGRESS_VIDEO=1;
	public static int PUBLISH_PROGRESS_PHOTO=2;
	public static int PUBLISH_PROGRESS_CONTENT=3;
	/**
	 * A shareTo value. shareTo is a String, so compare it with equals rather than ==.
	 */
	public static String SHARE_TO_WEIXIN_CIRCLE="1";
	
	/**
	 * A new job starts as PUBLISH_STATUS_SENDING at stage PUBLISH_PROGRESS_VIDEO with
	 * curPublishIndex 0.
	 */
	private int curPublishStatus=PUBLISH_STATUS_SENDING;
	private int progress=PUBLISH_PROGRESS_VIDEO;
	private String videoPath;
	private String videoAlbumPath;
	private String imagePath;
	private String content;
	private String videoAlbumKey;
	private String imageKey;
	/**
	 * AsyncPublishDataManager.getAllFromDb filters rows by this value.
	 */
	private String customerId;
	private int themetype;
	private String videoKey;
	private int procataid;//产品分类ID
	/**
	 * ptocataName and shareTo are the columns DBDataMgr adds by these exact names during its
	 * upgrade, so renaming either field breaks that step.
	 */
	private String ptocataName;//产品分类的名字
	private int curPublishIndex=0;
	private String shareTo;//分享到第三方
	
	

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getCurPublishStatus() {
		return curPublishStatus;
	}
	public void setCurPublishStatus(int curPublishStatus) {
		this.curPublishStatus = curPublishStatus;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public int getCurPublishIndex() {
		return curPublishIndex;
	}
	public void setCurPublishIndex(int curPublishIndex) {
		this.curPublishIndex = curPublishIndex;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public String getVideoAlbumPath() {
		return videoAlbumPath;
	}
	public void setVideoAlbumPath(String videoAlbumPath) {
		this.videoAlbumPath = videoAlbumPath;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getVideoAlbumKey() {
		return videoAlbumKey;
	}
	public void setVideoAlbumKey(String videoAlbumKey) {
		this.videoAlbumKey = videoAlbumKey;
	}
	public String getImageKey() {
		return imageKey;
	}
	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public int getThemetype() {
		return themetype;
	}
	public void setThemetype(int themetype) {
		this.themetype = themetype;
	}
	public String getVideoKey() {
		return videoKey;
	}
	public void setVideoKey(String videoKey) {
		this.videoKey = videoKey;
	}
	public int getProcataid() {
		return procataid;
	}
	public void setProcataid(int procataid) {
		this.procataid = procataid;
	}
	public String getShareTo() {
		return shareTo;
	}
	public void setShareTo(String shareTo) {
		this.shareTo = shareTo;
	}
	public String getPtocataName() {
		return ptocataName;
	}
	public void setPtocataName(String ptocataName) {
		this.ptocataName = ptocataName;
	}
	
	
}
