/*
 * Request with no fields of its own; the constructor only sets the unread-count endpoint URL.
 */
package com.melrevio.zaiMieApp.data;

public class UserUnreadMsgCountRequestData extends JSONRequestData{

	public UserUnreadMsgCountRequestData() {
		super();
		this.setRequestUrl("http://api.app.example/api/UserInfo/GetUnreadReplyMsgCount");
	}


}
