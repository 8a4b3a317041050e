/*
 * Request to update a user's profile: the constructor fixes the endpoint address, and the setters
 * fill the fields that make up the payload.
 */
package com.melrevio.zaiMieApp.data;

/**
 * 更新用户信息请求数据
 */
public class UpdateUserInfoRequestData extends JSONRequestData {
	/**
	 * Field names stay capitalised because the test shows request fields are sent under their
	 * declared names, so renaming one changes the key sent.
	 */
	private long UserId;
	private String NickName;
	private int Sex;
	private String Birthday;
	private String HeadImage;
	private String BackGroundImage;

	public UpdateUserInfoRequestData() {
		// Unlike the other requests here, the address is written inline rather than taken from
		// UrlConstants.
		setRequestUrl("http://api.app.example/api/UserInfo/Update");
	}

	public void setUserId(long userId) {
		UserId = userId;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public void setHeadImage(String headImage) {
		HeadImage = headImage;
	}

	public void setBackGroundImage(String backGroundImage) {
		BackGroundImage = backGroundImage;
	}
}
