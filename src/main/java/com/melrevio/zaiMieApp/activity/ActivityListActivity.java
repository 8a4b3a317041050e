/*
 * Lists activities page by page through PagedListActivity. loadPage fetches one page from the API
 * on a background thread. onFirstPage replaces the stored copy with each fresh first page. A tap
 * opens the item's URL in OtherWebActivity, with the activity name as the title.
 */
package com.melrevio.zaiMieApp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.dao.ActivityDao;
import com.melrevio.zaiMieApp.data.GetActivityListRequestData;
import com.melrevio.zaiMieApp.data.GetActivityListResponseData;

import java.util.List;

/**
 * 活动列表，第1页保存在ACTIVITY_TABLE中（附近页的new标记与之比较）
 */
public class ActivityListActivity extends PagedListActivity<GetActivityListResponseData> {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Calls the base overload, which runs super.onCreate, builds the list and sets the title.
		onCreate(savedInstanceState, "活动");
	}

	@Override
	protected List<GetActivityListResponseData> loadPage(int page) {
		GetActivityListRequestData requestData = new GetActivityListRequestData();
		requestData.setPage(page);
		GetActivityListResponseData responseData = new ApiAccessor<GetActivityListRequestData, GetActivityListResponseData>(this, ApiAccessor.METHOD_GET)
				.execute(requestData);
		// Returns null, which the base treats as a failure, when the request fails or the page is
		// past the last one. allPage is raised to at least 1, so page 1 is accepted even when the
		// server reports 0 pages, while page 2 with allPage 1 gives null.
		return responseData == null || page > Math.max(responseData.getAllPage(), 1) ? null : responseData.getData();
	}

	@Override
	protected void onFirstPage(List<GetActivityListResponseData> items) {
		try {
			ActivityDao dao = new ActivityDao(getHelper());
			// Empties the whole table before inserting, so it holds only the latest first page. An
			// exception stops the loop partway, and it is only printed.
			dao.delete(dao.queryForAll());
			for (GetActivityListResponseData item : items) {
				dao.createOrUpdate(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String label(GetActivityListResponseData item) {
		return item.getActivityName();
	}

	@Override
	protected void open(GetActivityListResponseData item) {
		Intent intent = new Intent(this, OtherWebActivity.class);
		intent.putExtra("webUrl", item.getUrl());
		intent.putExtra("title", item.getActivityName());
		startActivity(intent);
	}
}
