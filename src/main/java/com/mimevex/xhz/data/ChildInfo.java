package com.mimevex.xhz.data;

public class ChildInfo {
	private int childrenID;
	private String headPic;
	private String childrenName;
	private String birthday;
	private int sex;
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
	
	@Override
	public boolean equals(Object inChildInfo) {
		ChildInfo childInfoObj = (ChildInfo)inChildInfo; 
		
		if(childInfoObj.getChildrenName().equals(this.getChildrenName()) && childInfoObj.getBirthday().equals(this.getBirthday())
				&& childInfoObj.getSex() == this.getSex() && childInfoObj.getHibbes().equals(this.getHibbes())) {
			return true;
		}else {
			return false;
		}
	}
}
