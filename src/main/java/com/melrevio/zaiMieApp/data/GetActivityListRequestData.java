/*
 * Paged activity-list request; page starts at 1, and the constructor fixes the endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class GetActivityListRequestData extends JSONRequestData {

	private int page = 1;
	public GetActivityListRequestData()
	{
		this.setRequestUrl("http://api.app.example/api/Public/GetActivityList");
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
}
