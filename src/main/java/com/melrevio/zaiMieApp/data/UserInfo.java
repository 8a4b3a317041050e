/*
 * Holds a user's profile and session fields. There are no setters, so values only arrive through
 * whatever fills the fields directly. The string fields start as empty strings, so their getters
 * return an empty string rather than null until a value is stored.
 */
package com.melrevio.zaiMieApp.data;

/**
 * 用户信息
 */
public class UserInfo {
	/**
	 * Numeric fields start at 0, and every string field below starts as an empty string.
	 */
	private long Id;
	private String UserName = "";
	private String NickName = "";
	private String HeaderImage = "";
	private String BackgroundImage = "";
	private int Sex;
	private String Address = "";
	private int UserTypeId;
	private String RegisterDate = "";
	private String LoginSession = "";
	private String UserDesc = "";
	private int Score;
	private int UnreadSecretMsgCount;
	private String Birthday = "";
	private String CityName = "";

	public long getId() {
		return Id;
	}

	public String getUserName() {
		return UserName;
	}

	public String getNickName() {
		return NickName;
	}

	public String getHeaderImage() {
		return HeaderImage;
	}

	public String getBackgroundImage() {
		return BackgroundImage;
	}

	public int getSex() {
		return Sex;
	}

	public String getAddress() {
		return Address;
	}

	public int getUserTypeId() {
		return UserTypeId;
	}

	public String getRegisterDate() {
		return RegisterDate;
	}

	public String getLoginSession() {
		return LoginSession;
	}

	public String getUserDesc() {
		return UserDesc;
	}

	public int getScore() {
		return Score;
	}

	public int getUnreadSecretMsgCount() {
		return UnreadSecretMsgCount;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getCityName() {
		return CityName;
	}
}
