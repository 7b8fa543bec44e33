/*
 * A child profile in which childrenID and headPic are left out of equality. Two instances are
 * equal when name, birthday, sex and hibbes match, and hashCode hashes those same four fields.
 */
package com.mimevex.xhz.data;

import android.text.TextUtils;

import java.util.Arrays;

public class ChildInfo {
	private int childrenID;
	private String headPic;
	private String childrenName;
	private String birthday;
	private int sex;
	/**
	 * Starts as "" rather than null, and TextUtils.equals treats "" and null as different. So a
	 * fresh object is not equal to one given setHibbes(null).
	 */
	private String hibbes = "";

	public int getChildrenID() {
		return childrenID;
	}

	public void setChildrenID(int childrenID) {
		this.childrenID = childrenID;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getChildrenName() {
		return childrenName;
	}

	public void setChildrenName(String childrenName) {
		this.childrenName = childrenName;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getHibbes() {
		return hibbes;
	}

	public void setHibbes(String hibbes) {
		this.hibbes = hibbes;
	}
	
	/**
	 * TextUtils.equals counts two nulls as equal. Records with null names and birthdays therefore
	 * still match when sex and hibbes agree.
	 */
	@Override
	public boolean equals(Object inChildInfo) {
		if (!(inChildInfo instanceof ChildInfo)) {
			return false;
		}
		ChildInfo childInfoObj = (ChildInfo)inChildInfo; 
		
		if(TextUtils.equals(childInfoObj.getChildrenName(), this.getChildrenName()) && TextUtils.equals(childInfoObj.getBirthday(), this.getBirthday())
				&& childInfoObj.getSex() == this.getSex() && TextUtils.equals(childInfoObj.getHibbes(), this.getHibbes())) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Hashes exactly the fields equals compares, with sex boxed to Integer, so equal objects
	 * always hash alike.
	 */
	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] {getChildrenName(), getBirthday(), getSex(), getHibbes()});
	}
}
