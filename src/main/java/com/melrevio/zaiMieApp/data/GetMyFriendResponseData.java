/*
 * Paged friend-list response. Four counters describe the page, Status is a flag that starts false,
 * and Data holds one MyFriend per entry, starting as an empty ArrayList. MyFriend keeps each
 * friend's user id, type, name, city, image, post count, concern flag and creation time, with
 * strings starting empty rather than null.
 */
package com.melrevio.zaiMieApp.data;

import java.util.ArrayList;

public class GetMyFriendResponseData extends JSONResponseData {
	private int RecordsetCount;
	private int PageSize;
	private int Page;
	private int AllPage;

	/**
	 * Status starts false, so it reads false when never set.
	 */
	private boolean Status = false;
	private ArrayList<MyFriend> Data = new ArrayList<MyFriend>();

	/**
	 * Non-static inner class, so creating a MyFriend requires an enclosing
	 * GetMyFriendResponseData.
	 */
	public class MyFriend {
		private int UserTypeId;
		private long FriendUserInfoId;
		private String ImageSrc = "";
		private String Name = "";
		private String City = "";
		private int PostsCount;
		private boolean IsConcern;
		private String CreateDateTime = "";

		public int getUserTypeId() {
			return UserTypeId;
		}

		public void setUserTypeId(int userTypeId) {
			UserTypeId = userTypeId;
		}

		public long getFriendUserInfoId() {
			return FriendUserInfoId;
		}

		public void setFriendUserInfoId(long friendUserInfoId) {
			FriendUserInfoId = friendUserInfoId;
		}

		public String getImageSrc() {
			return ImageSrc;
		}

		public void setImageSrc(String imageSrc) {
			ImageSrc = imageSrc;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getCity() {
			return City;
		}

		public void setCity(String city) {
			City = city;
		}

		public int getPostsCount() {
			return PostsCount;
		}

		public void setPostsCount(int postsCount) {
			PostsCount = postsCount;
		}

		/**
		 * Boolean getter named isIsConcern after the field; IsConcern is false until set.
		 */
		public boolean isIsConcern() {
			return IsConcern;
		}

		public void setIsConcern(boolean isConcern) {
			IsConcern = isConcern;
		}

		public String getCreateDateTime() {
			return CreateDateTime;
		}

		public void setCreateDateTime(String createDateTime) {
			CreateDateTime = createDateTime;
		}

	}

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

	public boolean isStatus() {
		return Status;
	}

	public void setStatus(boolean status) {
		Status = status;
	}

	public ArrayList<MyFriend> getData() {
		return Data;
	}

	/**
	 * Takes an ArrayList rather than a List and replaces the list outright; null makes getData
	 * return null.
	 */
	public void setData(ArrayList<MyFriend> data) {
		Data = data;
	}

}
