/*
 * Adds a nickname and sex to the fields inherited from UpdateUserAlbumParams; neither is read in
 * this class.
 */
package com.mimevex.xhz.params;

public class UserInfoModifyParams extends UpdateUserAlbumParams {
	private String nickName;
	private int sex;

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
