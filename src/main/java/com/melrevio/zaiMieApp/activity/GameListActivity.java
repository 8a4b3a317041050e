/*
 * Lists games page by page through PagedListActivity. loadPage fetches one page from the API on a
 * background thread. onFirstPage replaces the stored copy with each fresh first page. A tap opens
 * the game's URL in OtherWebActivity, with the game name as the title.
 */
package com.melrevio.zaiMieApp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.dao.GameDao;
import com.melrevio.zaiMieApp.data.GetGameListRequestData;
import com.melrevio.zaiMieApp.data.GetGameListResponseData;

import java.util.List;

/**
 * 游戏列表，第1页保存在GAME_TABLE中（附近页的new标记与之比较）
 */
public class GameListActivity extends PagedListActivity<GetGameListResponseData> {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Calls the base overload, which runs super.onCreate, builds the list and sets the title.
		onCreate(savedInstanceState, "游戏");
	}

	@Override
	protected List<GetGameListResponseData> loadPage(int page) {
		GetGameListRequestData requestData = new GetGameListRequestData();
		requestData.setPage(page);
		GetGameListResponseData responseData = new ApiAccessor<GetGameListRequestData, GetGameListResponseData>(this, ApiAccessor.METHOD_GET)
				.execute(requestData);
		// Returns null, which the base treats as a failure, when the request fails or the page is
		// past allPage. allPage is raised to at least 1, so page 1 always passes when a response
		// arrives.
		return responseData == null || page > Math.max(responseData.getAllPage(), 1) ? null : responseData.getData();
	}

	@Override
	protected void onFirstPage(List<GetGameListResponseData> items) {
		try {
			GameDao dao = new GameDao(getHelper());
			// Empties the whole table first, so it holds only the latest first page. An exception
			// stops partway, and it is only printed.
			dao.delete(dao.queryForAll());
			for (GetGameListResponseData item : items) {
				dao.createOrUpdate(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String label(GetGameListResponseData item) {
		return item.getGameName();
	}

	@Override
	protected void open(GetGameListResponseData item) {
		Intent intent = new Intent(this, OtherWebActivity.class);
		intent.putExtra("webUrl", item.getUrl());
		intent.putExtra("title", item.getGameName());
		startActivity(intent);
	}
}
