/*
 * Friend-list request keyed by PageIndex, which is 0 until set; the constructor fixes the
 * endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class GetMyFriendRequestData extends JSONRequestData {
	
	private int PageIndex;
	
	public GetMyFriendRequestData()
	{
		this.setRequestUrl("http://api.app.example/api/Friends/GetMyFriend");
	}

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

}
