/*
 * Request payload for a page of the private-message conversation between userId and FriendId. The
 * constructor sets the endpoint, and page, queryDate, direction and both ids stay 0 until the
 * caller sets them.
 */
package com.melrevio.zaiMieApp.data;

public class GetSecretMessageDetailListRequestData extends JSONRequestData {

	public GetSecretMessageDetailListRequestData() {
		super();
		setRequestUrl("http://appapi.example/api/UserInfo/GetUserPrivateMessageTalkList");
	}
	/**
	 * page defaults to 0 here, unlike GetPostsListRequestData, whose page starts at 1.
	 */
	private int page;
	private long queryDate;
	private int direction;
	private long userId;
	private long FriendId;
	public long getQueryDate() {
		return queryDate;
	}
	public void setQueryDate(long queryDate) {
		this.queryDate = queryDate;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public long getFriendId() {
		return FriendId;
	}
	public void setFriendId(long friendId) {
		FriendId = friendId;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	
	
	

}
