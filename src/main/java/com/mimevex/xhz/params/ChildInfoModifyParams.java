package com.mimevex.xhz.params;

/**
 * 孩子信息的修改，childrenID为0时添加孩子
 */
public class ChildInfoModifyParams extends BaseParams {
	private String customerID;
	private int childrenID;
	private String childrenName;
	private String birthday;
	private int sex;
	private String hibbes;
	private String headPic;
	private int roleID;

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public int getChildrenID() {
		return childrenID;
	}

	public void setChildrenID(int childrenID) {
		this.childrenID = childrenID;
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

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}
}
