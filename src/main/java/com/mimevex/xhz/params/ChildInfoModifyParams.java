/*
 * Adds a customer id and a role id to the child fields inherited from ChildInfo. Both are only set
 * here and never read in this class.
 */
package com.mimevex.xhz.params;

import com.mimevex.xhz.data.ChildInfo;

/**
 * 孩子信息的修改：孩子的各项信息，加上用户和与孩子的关系。childrenID为0时添加孩子
 */
public class ChildInfoModifyParams extends ChildInfo {
	private String customerID;
	private int roleID;

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}
}
