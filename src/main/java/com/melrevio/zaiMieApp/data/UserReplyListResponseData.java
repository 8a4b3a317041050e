/*
 * Carries a paged list of reply records as a JSONResponseData subclass: paging counters for record
 * count, page size, current page and total pages, a Status flag, and a list of UserReply items.
 * Each UserReply holds numeric ids, nickname, image and date strings, the reply text, a UserTypeId
 * and a PostDetail. Both constructors seed defaults, so fresh objects read as empty rather than
 * null.
 */
package com.melrevio.zaiMieApp.data;

import java.util.ArrayList;

public class UserReplyListResponseData extends JSONResponseData{
	
	private int RecordsetCount;
	
	private int PageSize;
	
	private int Page;
	
	private int AllPage;
	
	private boolean Status;
	
	private ArrayList<UserReply> Data;
	
	

	/**
	 * Status starts false and Data as an empty list, so a caller looping over getData sees zero
	 * items until setData runs; the int counters stay 0.
	 */
	public UserReplyListResponseData() {
		super();
		this.Status = false;
		this.Data = new ArrayList<UserReply>();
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

	
	public ArrayList<UserReply> getData() {
		return Data;
	}


	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getData; passing null makes getData return null.
	 */
	public void setData(ArrayList<UserReply> data) {
		Data = data;
	}



	/**
	 * Declared as an inner (non-static) class, so each UserReply needs an enclosing
	 * UserReplyListResponseData instance to be created, as in outer.new UserReply().
	 */
	public class UserReply{
		
		private long Id;
		
		private long UserInfoId;
		
		private String NickName;
		
		private String HeaderImage;
		
		private String CreateDate;
		
		private int UserTypeId;
		
		private long RepliedUserInfoId;
		
		private String RepliedNickName;
		
		private String ReplyContent;
		
		private PostDetail Posts;

		
		
		/**
		 * All five strings start as the empty string, so their getters return "" rather than null
		 * before a setter runs; the ids and UserTypeId start at 0 and Posts at null.
		 */
		public UserReply() {
			super();
			this.NickName = "";
			this.HeaderImage = "";
			this.CreateDate = "";
			this.RepliedNickName = "";
			this.ReplyContent = "";
		}

		
		
		public int getUserTypeId() {
			return UserTypeId;
		}



		public void setUserTypeId(int userTypeId) {
			UserTypeId = userTypeId;
		}



		public long getId() {
			return Id;
		}

		public void setId(long id) {
			Id = id;
		}

		public long getUserInfoId() {
			return UserInfoId;
		}

		public void setUserInfoId(long userInfoId) {
			UserInfoId = userInfoId;
		}

		public String getNickName() {
			return NickName;
		}

		public void setNickName(String nickName) {
			NickName = nickName;
		}

		public String getHeaderImage() {
			return HeaderImage;
		}

		public void setHeaderImage(String headerImage) {
			HeaderImage = headerImage;
		}

		public String getCreateDate() {
			return CreateDate;
		}

		public void setCreateDate(String createDate) {
			CreateDate = createDate;
		}

		public long getRepliedUserInfoId() {
			return RepliedUserInfoId;
		}

		public void setRepliedUserInfoId(long repliedUserInfoId) {
			RepliedUserInfoId = repliedUserInfoId;
		}

		public String getRepliedNickName() {
			return RepliedNickName;
		}

		public void setRepliedNickName(String repliedNickName) {
			RepliedNickName = repliedNickName;
		}

		public String getReplyContent() {
			return ReplyContent;
		}

		public void setReplyContent(String replyContent) {
			ReplyContent = replyContent;
		}

		public PostDetail getPosts() {
			return Posts;
		}

		public void setPosts(PostDetail posts) {
			Posts = posts;
		}
		
		
	}

}
