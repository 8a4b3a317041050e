/*
 * Request payload for one page of the user's enshrined posts. page is its only field and defaults
 * to 0.
 */
package com.melrevio.zaiMieApp.data;

public class GetUserEnshrinePostsListRequestData extends JSONRequestData {

	public GetUserEnshrinePostsListRequestData() {
		super();
		setRequestUrl("http://appapi.example/api/UserInfo/GetUserEnshrinePostsList");
	}

	private int page;
	
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

}
