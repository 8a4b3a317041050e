/*
 * Response holding only Data, a list of UserEnshrinePost items that starts empty rather than null
 * until setData replaces it.
 */
package com.melrevio.zaiMieApp.data;

import java.util.ArrayList;

public class GetUserEnshrinePostsListResponseData extends JSONResponseData{
	private ArrayList<UserEnshrinePost> Data=new ArrayList<UserEnshrinePost>();

	
	public ArrayList<UserEnshrinePost> getData() {
		return Data;
	}

	public void setData(ArrayList<UserEnshrinePost> data) {
		Data = data;
	}

	
}
