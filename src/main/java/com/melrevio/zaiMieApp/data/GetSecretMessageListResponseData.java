/*
 * Response holding one page of the private-message list: paging counters, a Status flag and Data.
 * Data is a list of SecretMessage rows, each with a friend id, nickname, header image, last
 * message, date string and new-message flag. Unlike the post and attention responses, nothing here
 * is stored in a database or parceled.
 */
package com.melrevio.zaiMieApp.data;

import java.util.ArrayList;

public class GetSecretMessageListResponseData extends JSONResponseData{
	private int RecordsetCount;
	private int PageSize;
	private int Page;
	private int AllPage;
	/**
	 * Data starts as an empty list rather than null, so callers can iterate it even when no rows
	 * were set; setData can still replace it with null.
	 */
	private ArrayList<SecretMessage> Data=new ArrayList<SecretMessage>();
	/**
	 * isStatus() returns false until setStatus(true) is called.
	 */
	private boolean Status=false;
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

	public ArrayList<SecretMessage> getData() {
		return Data;
	}

	public void setData(ArrayList<SecretMessage> data) {
		Data = data;
	}

	public boolean isStatus() {
		return Status;
	}

	public void setStatus(boolean status) {
		Status = status;
	}

	/**
	 * SecretMessage is an inner, non-static class, so each instance is tied to an enclosing
	 * GetSecretMessageListResponseData and cannot be created with a plain new SecretMessage()
	 * outside it.
	 */
	public class SecretMessage {
		private long FriendId;
		private String FriendNickName="";
		private String LastMsg="";
		private String DateStr="";
		private String FriendHeaderImg="";
		private int UserTypeId=0;
		private boolean HaveNewMsg=false;
		
		public int getUserTypeId() {
			return UserTypeId;
		}
		public void setUserTypeId(int userTypeId) {
			UserTypeId = userTypeId;
		}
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
		public boolean isHaveNewMsg() {
			return HaveNewMsg;
		}
		public void setHaveNewMsg(boolean haveNewMsg) {
			HaveNewMsg = haveNewMsg;
		}
	}
}
