/*
 * Carries one content item: author, category, description, media keys and pictures, and counters
 * for praise, reviews, shares and views. It also holds client-side state for drafts and uploads,
 * such as local file paths, upload progress and whether its view is clickable. The praise, comment
 * and tag lists start empty, so their getters return non-null lists until a setter replaces them.
 * Every getter and setter passes the list itself, not a copy.
 */
package com.mimevex.xhz.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentResult implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable after fields are added; changing it makes
	 * older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 5447243723096751273L;

	private boolean isFollow;
	private String customerid;
	private String description;
	private String filekey;
	private int goodscount;
	private String headpic;
	private boolean isrecommend;
	private String logdate;
	private String midpic;
	private String nickname;
	private int productcataid;
	private String productcataname;
	private int recordthemeid;
	private int reviewcount;
	private int sharecount;
	private int themetype;
	private String thumbpickey;
	/**
	 * currIsGood is a separate flag from goodscount, and setting one leaves the other unchanged,
	 * so code that toggles praise has to update both.
	 */
	private boolean currIsGood;
	private String shareUrl;
	private String ageStr;//计算好的年纪
	/**
	 * Defaults to false, so an item is a draft only after setDraft(true); draftId and postStatus
	 * are just stored values with no checks here.
	 */
	private boolean isDraft = false;//是否是草稿
	private long draftId;//草稿id
	private int postStatus;//草稿发送当前状态
	/**
	 * Defaults to true and changes only through setClickable.
	 */
	private boolean clickable = true;//控件是否可以点击
	private String photoLocalPath;//本地图片路径
	private String videoLocalPath;//本地视频路径
	private long longDate;//客户端请求 最新关联视频获取到的创建时间
	private int browseCount;//浏览次数
	/**
	 * Stored as given with no range check, so whatever scale the uploader reports is kept as is.
	 */
	private double progress;//视频上传的进度
	/**
	 * Starts as an empty ArrayList. setTags stores the caller's list itself, so passing null makes
	 * getTags return null.
	 */
	private ArrayList<ContentResultTag> tags = new ArrayList<ContentResultTag>();//视频标签

	/**
	 * Declared as List but initialised with ArrayList. Because this class is Serializable, any
	 * list passed to the setters must also be serializable for the object to serialize.
	 */
	private List<PraiseOrComment> mPraiseList = new ArrayList<PraiseOrComment>();
	private List<PraiseOrComment> mCommentList = new ArrayList<PraiseOrComment>();

	public boolean getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFilekey() {
		return filekey;
	}

	public void setFilekey(String filekey) {
		this.filekey = filekey;
	}

	public int getGoodscount() {
		return goodscount;
	}

	public void setGoodscount(int goodscount) {
		this.goodscount = goodscount;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public boolean getIsrecommend() {
		return isrecommend;
	}

	public void setIsrecommend(boolean isrecommend) {
		this.isrecommend = isrecommend;
	}

	public String getLogdate() {
		return logdate;
	}

	public void setLogdate(String logdate) {
		this.logdate = logdate;
	}

	public String getMidpic() {
		return midpic;
	}

	public void setMidpic(String midpic) {
		this.midpic = midpic;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getProductcataid() {
		return productcataid;
	}

	public void setProductcataid(int productcataid) {
		this.productcataid = productcataid;
	}

	public String getProductcataname() {
		return productcataname;
	}

	public void setProductcataname(String productcataname) {
		this.productcataname = productcataname;
	}

	public int getRecordthemeid() {
		return recordthemeid;
	}

	public void setRecordthemeid(int recordthemeid) {
		this.recordthemeid = recordthemeid;
	}

	public int getReviewcount() {
		return reviewcount;
	}

	public void setReviewcount(int reviewcount) {
		this.reviewcount = reviewcount;
	}

	public int getSharecount() {
		return sharecount;
	}

	public void setSharecount(int sharecount) {
		this.sharecount = sharecount;
	}

	public int getThemetype() {
		return themetype;
	}

	public void setThemetype(int themetype) {
		this.themetype = themetype;
	}

	public String getThumbpickey() {
		return thumbpickey;
	}

	public void setThumbpickey(String thumbpickey) {
		this.thumbpickey = thumbpickey;
	}

	/**
	 * Returns the live list, so adding to it changes this item directly.
	 */
	public List<PraiseOrComment> getPraiseList() {
		return mPraiseList;
	}

	public void setPraiseList(List<PraiseOrComment> mPraiseList) {
		this.mPraiseList = mPraiseList;
	}

	public List<PraiseOrComment> getCommentList() {
		return mCommentList;
	}

	public void setCommentList(List<PraiseOrComment> mCommentList) {
		this.mCommentList = mCommentList;
	}

	public boolean isCurrIsGood() {
		return currIsGood;
	}

	public void setCurrIsGood(boolean currIsGood) {
		this.currIsGood = currIsGood;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getAgeStr() {
		return ageStr;
	}

	public void setAgeStr(String ageStr) {
		this.ageStr = ageStr;
	}

	public boolean isDraft() {
		return isDraft;
	}

	public void setDraft(boolean isDraft) {
		this.isDraft = isDraft;
	}

	public long getDraftId() {
		return draftId;
	}

	public void setDraftId(long draftId) {
		this.draftId = draftId;
	}

	public int getPostStatus() {
		return postStatus;
	}

	public void setPostStatus(int postStatus) {
		this.postStatus = postStatus;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public String getPhotoLocalPath() {
		return photoLocalPath;
	}

	public void setPhotoLocalPath(String photoLocalPath) {
		this.photoLocalPath = photoLocalPath;
	}

	public String getVideoLocalPath() {
		return videoLocalPath;
	}

	public void setVideoLocalPath(String videoLocalPath) {
		this.videoLocalPath = videoLocalPath;
	}

	public long getLongDate() {
		return longDate;
	}

	public void setLongDate(long longDate) {
		this.longDate = longDate;
	}

	public int getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(int browseCount) {
		this.browseCount = browseCount;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public ArrayList<ContentResultTag> getTags() {
		return tags;
	}

	public void setTags(ArrayList<ContentResultTag> tags) {
		this.tags = tags;
	}

}
