/*
 * One praise or review on a content item. It holds the user's customerid, nickname and pictures,
 * recordthemeid, a goods count and date, review text and date, sharecount and reviewID.
 * ContentResult keeps two lists of this one type for praise and comments, and the class is
 * Serializable so those lists serialize with their parent.
 */
package com.mimevex.xhz.data;

import java.io.Serializable;

public class PraiseOrComment implements Serializable{
	private static final long serialVersionUID = 8107349019151214039L;
	
	private String customerid;
	private int goods;
	private String goodsdate;
	private String headpic;
	private String midpic;
	private String nickname;
	private int recordthemeid;
	private String reviewcontent;
	private String reviewdate;
	private int sharecount;
	/**
	 * reviewID is an int here, while customerid is a String.
	 */
	private int reviewID;
	private String thumbpickey;
	
	public String getCustomerid() {
		return customerid;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	public int getGoods() {
		return goods;
	}
	public void setGoods(int goods) {
		this.goods = goods;
	}
	public String getGoodsdate() {
		return goodsdate;
	}
	public void setGoodsdate(String goodsdate) {
		this.goodsdate = goodsdate;
	}
	public String getHeadpic() {
		return headpic;
	}
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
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
	public int getRecordthemeid() {
		return recordthemeid;
	}
	public void setRecordthemeid(int recordthemeid) {
		this.recordthemeid = recordthemeid;
	}
	public String getReviewcontent() {
		return reviewcontent;
	}
	public void setReviewcontent(String reviewcontent) {
		this.reviewcontent = reviewcontent;
	}
	public String getReviewdate() {
		return reviewdate;
	}
	public void setReviewdate(String reviewdate) {
		this.reviewdate = reviewdate;
	}
	public int getSharecount() {
		return sharecount;
	}
	public void setSharecount(int sharecount) {
		this.sharecount = sharecount;
	}
	public int getReviewID() {
		return reviewID;
	}
	public void setReviewID(int reviewID) {
		this.reviewID = reviewID;
	}

	/**
	 * The accessors spell the key thumbpicKey while the field is thumbpickey. A mapper going by
	 * accessor names and one going by field names will therefore see different keys.
	 */
	public String getThumbpicKey() {
		return thumbpickey;
	}

	public void setThumbpicKey(String thumbpicKey) {
		this.thumbpickey = thumbpicKey;
	}

}
