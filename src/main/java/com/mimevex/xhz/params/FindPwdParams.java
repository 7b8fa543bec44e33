/*
 * Carries a mobile number and a new password. The class stores the given string exactly as passed
 * and hashes nothing itself.
 */
package com.mimevex.xhz.params;

/**
 * newpwd为MD5后的新密码
 */
public class FindPwdParams extends BaseParams {
	private String mobile;
	private String newpwd;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}
}
