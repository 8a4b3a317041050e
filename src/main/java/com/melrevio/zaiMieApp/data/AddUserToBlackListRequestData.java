/*
 * Request body for adding one user to another user's blacklist. The constructor fixes the
 * endpoint, and callers set both ids before sending.
 */
package com.melrevio.zaiMieApp.data;

public class AddUserToBlackListRequestData extends JSONRequestData {

	private long userId;
	private long blackUserId;

	public AddUserToBlackListRequestData() {
		this.setRequestUrl("http://api.app.example/api/UserInfo/AddUserToBlackList");
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getBlackUserId() {
		return blackUserId;
	}

	public void setBlackUserId(long blackUserId) {
		this.blackUserId = blackUserId;
	}
}
