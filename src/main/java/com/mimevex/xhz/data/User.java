/*
 * Holds one user's profile, verification flags, storage figures and social counters as plain
 * fields, each read and written through a getter and setter with no checks or derived values.
 * UserDataManager in the data package saves, updates and deletes these objects, looks one up by
 * the long _id, and treats the first stored row as the current user. Implementing Serializable
 * lets an instance be written out and read back as a whole.
 */
package com.mimevex.xhz.data;

import java.io.Serializable;

public class User implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable after compatible edits to the class;
	 * changing it makes previously written instances fail to deserialize.
	 */
	private static final long serialVersionUID = -865036987293001032L;
	/**
	 * Numeric key that UserDataManager.getById and deleteById pass to the database layer; it is 0
	 * until set.
	 */
	private long _id;
	private String customerid;
	private String nickname;
	private String email;
	private int sex;
	private String mobile;
	private String headpic;
	private String midpic;
	private int childrenCount;

	/**
	 * Both checked flags default to false until their setters run.
	 */
	private boolean ismobilechecked;
	private int cusleveid;
	private String pwd;
	private boolean isemailchecked;

	private int friendcheck;
	/**
	 * Storage figures are kept as strings, so any arithmetic on them needs parsing by the caller.
	 */
	private String totalsize;
	private String usesize;
	
	/**
	 * The follow, fan, record and children counts default to 0 and are never recomputed here; they
	 * change only through their setters.
	 */
	private int followCount;
	private int fansCount;
	private int recordCount;

	private String backGroundImg;
	private String childrenHeadImg;

	public String getCustomerid() {
		return customerid;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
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
	public boolean isIsmobilechecked() {
		return ismobilechecked;
	}
	public void setIsmobilechecked(boolean ismobilechecked) {
		this.ismobilechecked = ismobilechecked;
	}
	public int getCusleveid() {
		return cusleveid;
	}
	public void setCusleveid(int cusleveid) {
		this.cusleveid = cusleveid;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public boolean isIsemailchecked() {
		return isemailchecked;
	}
	public void setIsemailchecked(boolean isemailchecked) {
		this.isemailchecked = isemailchecked;
	}
	/**
	 * Despite the is-prefix this returns the stored int unchanged, so callers compare a number
	 * rather than test a boolean.
	 */
	public int isFriendcheck() {
		return friendcheck;
	}
	public void setFriendcheck(int friendcheck) {
		this.friendcheck = friendcheck;
	}
	public String getTotalsize() {
		return totalsize;
	}
	public void setTotalsize(String totalsize) {
		this.totalsize = totalsize;
	}
	public String getUsesize() {
		return usesize;
	}
	public void setUsesize(String usesize) {
		this.usesize = usesize;
	}
	public long get_id() {
		return _id;
	}
	public void set_id(long _id) {
		this._id = _id;
	}
	public int getFollowCount() {
		return followCount;
	}
	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}
	public int getFansCount() {
		return fansCount;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public int getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
	public int getChildrenCount() {
		return childrenCount;
	}
	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}
	public String getBackGroundImg() {
		return backGroundImg;
	}
	public void setBackGroundImg(String backGroundImg) {
		this.backGroundImg = backGroundImg;
	}
	public String getChildrenHeadImg() {
		return childrenHeadImg;
	}
	public void setChildrenHeadImg(String childrenHeadImg) {
		this.childrenHeadImg = childrenHeadImg;
	}
	
}
