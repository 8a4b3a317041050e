/*
 * Lists one user's posts, picked by the "userInfoId" extra, through the paging base class. The
 * base class asks loadPage for page numbers, uses label to render each row and calls open when a
 * row is tapped. open launches NewsWebActivity for that post.
 */
package com.melrevio.zaiMieApp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.GetPostsListResponseData;
import com.melrevio.zaiMieApp.data.UserPostsRequestData;
import com.melrevio.zaiMieApp.data.UserPostsResponseData;

import java.util.List;

/**
 * 他人主页：该用户（userInfoId）的帖子，点击打开帖子
 */
public class TaQzoneActivity extends PagedListActivity<GetPostsListResponseData> {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, "TA的帖子");
	}

	@Override
	protected List<GetPostsListResponseData> loadPage(int page) {
		UserPostsRequestData requestData = new UserPostsRequestData();
		// Becomes 0 when the extra is missing.
		requestData.setUserInfoId(getIntent().getLongExtra("userInfoId", 0));
		requestData.setPage(page);
		UserPostsResponseData responseData = new ApiAccessor<UserPostsRequestData, UserPostsResponseData>(this, ApiAccessor.METHOD_GET)
				.execute(requestData);
		// Gives null instead of a list when the request failed or the page lies past the last one.
		// An AllPage of 0 counts as 1, so page 1 is still returned. For example, with AllPage 3,
		// page 3 returns data and page 4 returns null.
		return responseData == null || page > Math.max(responseData.getAllPage(), 1) ? null : responseData.getData();
	}

	@Override
	protected String label(GetPostsListResponseData item) {
		return item.getNickName() + "：" + item.getDetail();
	}

	@Override
	protected void open(GetPostsListResponseData item) {
		Intent intent = new Intent(this, NewsWebActivity.class);
		// Post id and type arrive as strings and are parsed here; a non-numeric value throws
		// NumberFormatException.
		intent.putExtra("postId", Long.parseLong(item.getPostsId()));
		intent.putExtra("postType", Integer.parseInt(item.getPostsType()));
		intent.putExtra("url", item.getUrl());
		startActivity(intent);
	}
}
