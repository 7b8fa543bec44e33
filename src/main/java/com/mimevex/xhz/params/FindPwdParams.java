package com.mimevex.xhz.params;

/**
 * newpwd为MD5后的新密码
 */
public class FindPwdParams extends BaseParams {
	private String mobile;
	private String newpwd;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNewpwd() {
		return newpwd;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}
}
