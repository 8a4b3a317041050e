/*
 * Paged reply for private messages. The counters describe the current page and the record total.
 * The nested SecretMessage type describes one conversation row: the friend's id, nickname and
 * avatar, the last message, a date string and a new-message flag.
 */
package com.melrevio.zaiMieApp.data;

public class PostSecretMsgResponseData extends JSONResponseData{

	private int RecordsetCount;
	private int PageSize;
	private int Page;
	private int AllPage;
	public int getRecordsetCount() {
		return RecordsetCount;
	}
	public void setRecordsetCount(int recordsetCount) {
		RecordsetCount = recordsetCount;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public int getPage() {
		return Page;
	}
	public void setPage(int page) {
		Page = page;
	}
	public int getAllPage() {
		return AllPage;
	}
	public void setAllPage(int allPage) {
		AllPage = allPage;
	}
	
	/**
	 * Non-static inner class, so each SecretMessage needs an enclosing reply object, as in
	 * outer.new SecretMessage().
	 */
	public class SecretMessage{
		
		private long FriendId;
		/**
		 * The strings start empty and HaveNewMsg starts false, so an unset row has blank text and
		 * no new-message mark.
		 */
		private String FriendNickName = "";
		private String LastMsg = "";
		private String DateStr = "";
		private String FriendHeaderImg = "";
		private boolean HaveNewMsg = false;
		public long getFriendId() {
			return FriendId;
		}
		public void setFriendId(long friendId) {
			FriendId = friendId;
		}
		public String getFriendNickName() {
			return FriendNickName;
		}
		public void setFriendNickName(String friendNickName) {
			FriendNickName = friendNickName;
		}
		public String getLastMsg() {
			return LastMsg;
		}
		public void setLastMsg(String lastMsg) {
			LastMsg = lastMsg;
		}
		public String getDateStr() {
			return DateStr;
		}
		public void setDateStr(String dateStr) {
			DateStr = dateStr;
		}
		public String getFriendHeaderImg() {
			return FriendHeaderImg;
		}
		public void setFriendHeaderImg(String friendHeaderImg) {
			FriendHeaderImg = friendHeaderImg;
		}
		/**
		 * The boolean getter uses the is prefix, which gives isHaveNewMsg.
		 */
		public boolean isHaveNewMsg() {
			return HaveNewMsg;
		}
		public void setHaveNewMsg(boolean haveNewMsg) {
			HaveNewMsg = haveNewMsg;
		}
		
		
		
	}
	
}
