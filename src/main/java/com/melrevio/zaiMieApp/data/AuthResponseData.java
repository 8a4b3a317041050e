/*
 * Login response; Data starts as a new UserInfo and is never null unless set so.
 */
package com.melrevio.zaiMieApp.data;

public class AuthResponseData extends JSONResponseData {

	private UserInfo Data = new UserInfo();

	public UserInfo getData() {
		return Data;
	}

	public void setData(UserInfo data) {
		Data = data;
	}

}
