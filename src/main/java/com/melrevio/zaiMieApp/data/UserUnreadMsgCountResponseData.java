/*
 * Reply carrying two unread counters, UnreadReplyCount and UnReadMsgCount, each 0 until set; the
 * getters and setters keep both spellings exactly as written.
 */
package com.melrevio.zaiMieApp.data;

public class UserUnreadMsgCountResponseData extends JSONResponseData{

	private int UnreadReplyCount;
	
	private int UnReadMsgCount;

	public int getUnreadReplyCount() {
		return UnreadReplyCount;
	}

	public void setUnreadReplyCount(int unreadReplyCount) {
		UnreadReplyCount = unreadReplyCount;
	}

	public int getUnReadMsgCount() {
		return UnReadMsgCount;
	}

	public void setUnReadMsgCount(int unReadMsgCount) {
		UnReadMsgCount = unReadMsgCount;
	}
	
	


	
}
