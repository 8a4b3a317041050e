/*
 * Paged reply listing nearby users. The counters describe the current page and the record total,
 * and Data holds one NearByFriendData per user with a type id, user id, head image and nickname.
 * Data and the string fields start empty rather than null, unless a setter stores null.
 */
package com.melrevio.zaiMieApp.data;

import java.util.ArrayList;
import java.util.List;

public class NearByFriendResponseData extends JSONResponseData{

	private int RecordsetCount;
	private int PageSize;
	private int Page;
	private int AllPage;
	private List<NearByFriendData> Data = new ArrayList<NearByFriendData>();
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
	public List<NearByFriendData> getData() {
		return Data;
	}
	public void setData(List<NearByFriendData> data) {
		Data = data;
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing reply object, as in outer.new
	 * NearByFriendData().
	 */
	public class NearByFriendData implements IResponseData{
		private int UserTypeId;
		/**
		 * UserInfoId is a String here, while the request classes carry it as a long.
		 */
		private String UserInfoId = "";
		private String HeadImage = "";
		private String NickName = "";
		public int getUserTypeId() {
			return UserTypeId;
		}
		public void setUserTypeId(int userTypeId) {
			UserTypeId = userTypeId;
		}
		public String getUserInfoId() {
			return UserInfoId;
		}
		public void setUserInfoId(String userInfoId) {
			UserInfoId = userInfoId;
		}
		public String getHeadImage() {
			return HeadImage;
		}
		public void setHeadImage(String headImage) {
			HeadImage = headImage;
		}
		public String getNickName() {
			return NickName;
		}
		public void setNickName(String nickName) {
			NickName = nickName;
		}
		
	}
}
