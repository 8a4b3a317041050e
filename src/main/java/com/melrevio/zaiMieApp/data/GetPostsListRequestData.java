/*
 * Request payload for one page of column posts. The constructor sets the endpoint and copies the
 * current location's city id, longitude and latitude from the application-wide content object, so
 * a new instance is ready to send for page 1 with post type "0".
 */
package com.melrevio.zaiMieApp.data;

import com.melrevio.zaiMieApp.activity.BaseFragmentActivity;

/**
 * 获取栏目帖子列表请求数据
 * 
 * 
 */
public class GetPostsListRequestData extends JSONRequestData {

	public GetPostsListRequestData() {
		super();
		setRequestUrl("http://appapi.example/api/Posts/GetPostsList");

		// This reads static application state, so BaseFragmentActivity.mApplication and its
		// mAppContent must be set before any instance is built; otherwise this line throws a
		// NullPointerException.
		setCity(BaseFragmentActivity.mApplication.mAppContent
				.getmLoctionCityId());

		setLngbegin(BaseFragmentActivity.mApplication.mAppContent
				.getmLoctionLon());

		setLatbegin(BaseFragmentActivity.mApplication.mAppContent
				.getmLoctionLat());
		postType = "0";
	}

	private int page = 1;
	private int City;
	private String lngbegin;
	private String latbegin;
	private String postType;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getLngbegin() {
		return lngbegin;
	}

	public void setLngbegin(String lngbegin) {
		this.lngbegin = lngbegin;
	}

	public String getLatbegin() {
		return latbegin;
	}

	public void setLatbegin(String latbegin) {
		this.latbegin = latbegin;
	}

	public int getCity() {
		return City;
	}

	public void setCity(int city) {
		City = city;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

}
