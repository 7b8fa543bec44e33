package com.mimevex.xhz.params;

public class UserInfoModifyParams extends UpdateUserAlbumParams {
	private String nickName;
	private int sex;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
