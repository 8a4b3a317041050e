/*
 * Loads every site that can be followed and shows them as a multi-choice list, with the user's
 * current follows already checked. On "完成" only the newly checked sites are posted; when none are
 * new, no request is made. Each followed or newly chosen site that is not yet stored is then
 * appended to the attention table, with positions after the existing rows, and the screen closes
 * with RESULT_OK. checkedSites and idList are package-visible so that EditAttentionActivity can
 * reuse them.
 */
package com.melrevio.zaiMieApp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.dao.AttentionDao;
import com.melrevio.zaiMieApp.data.GetAttentionListRequestData;
import com.melrevio.zaiMieApp.data.GetAttentionListResponseData;
import com.melrevio.zaiMieApp.data.GetUserAttentionResponseData;
import com.melrevio.zaiMieApp.data.PostUserAttentionRequestData;
import com.melrevio.zaiMieApp.data.PostUserAttentionResponseData;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加关注：列出可关注的站点（已关注的已勾选），提交新勾选的站点，并把已关注和新勾选的站点存入ATTENTION_TABLE
 */
public class AddAttentionActivity extends BaseFragmentActivity {
	private ListView mListView;
	/**
	 * Starts empty, so pressing done before the list loads finds nothing checked. It is replaced
	 * by the server list once that loads.
	 */
	private List<GetUserAttentionResponseData> mSites = new ArrayList<GetUserAttentionResponseData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("添加关注");
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		titleBar.setOnRightClickListener("完成", new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Works from list positions, so it relies on mSites and the adapter rows being in
				// the same order.
				List<GetUserAttentionResponseData> chosen = checkedSites(mListView, mSites);
				// Drops sites that are already followed, so only new follows are sent. For
				// example, checking A (already followed) and B (not followed) sends just B.
				for (GetUserAttentionResponseData site : mSites) {
					if (isFollowed(site)) {
						chosen.remove(site);
					}
				}
				new PostUserAttentionTask(chosen).execute();
			}
		});
		mListView = (ListView) findViewById(R.id.list_list);
		// Multiple-choice mode keeps a checked state for each row, which checkedSites reads back.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		new GetAttentionListTask().execute();
	}

	/** 列表中勾选的站点 */
	static List<GetUserAttentionResponseData> checkedSites(ListView listView, List<GetUserAttentionResponseData> sites) {
		List<GetUserAttentionResponseData> chosen = new ArrayList<GetUserAttentionResponseData>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// Positions missing from the checked array read as false, so unchecked rows and rows never
		// touched are both skipped.
		for (int i = 0; i < sites.size(); i++) {
			if (checked.get(i)) {
				chosen.add(sites.get(i));
			}
		}
		return chosen;
	}

	/** 站点id，以逗号分隔 */
	static String idList(List<GetUserAttentionResponseData> sites) {
		StringBuilder ids = new StringBuilder();
		for (GetUserAttentionResponseData site : sites) {
			// Puts a comma before every id except the first. For example, ids 3, 7 and 9 give
			// "3,7,9", and an empty list gives an empty string.
			ids.append(ids.length() > 0 ? "," : "").append(site.getId());
		}
		return ids.toString();
	}

	private static boolean isFollowed(GetUserAttentionResponseData site) {
		// A site counts as followed only when userSelected is exactly "1". Null or any other value
		// means it is not followed.
		return "1".equals(site.getUserSelected());
	}

	private class GetAttentionListTask extends AsyncTask<Void, Void, GetAttentionListResponseData> {
		@Override
		protected GetAttentionListResponseData doInBackground(Void... params) {
			return new ApiAccessor<GetAttentionListRequestData, GetAttentionListResponseData>(AddAttentionActivity.this, ApiAccessor.METHOD_GET)
					.execute(new GetAttentionListRequestData());
		}

		@Override
		protected void onPostExecute(GetAttentionListResponseData data) {
			// If the request fails, the list stays empty and done has nothing to post.
			if (data == null) {
				return;
			}
			mSites = data.getData();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddAttentionActivity.this,
					android.R.layout.simple_list_item_multiple_choice);
			for (GetUserAttentionResponseData site : mSites) {
				adapter.add(site.getName());
			}
			mListView.setAdapter(adapter);
			// The checks are set after setAdapter because the rows exist only then.
			for (int i = 0; i < mSites.size(); i++) {
				mListView.setItemChecked(i, isFollowed(mSites.get(i)));
			}
		}
	}

	private class PostUserAttentionTask extends AsyncTask<Void, Void, Boolean> {
		private final List<GetUserAttentionResponseData> chosen;

		PostUserAttentionTask(List<GetUserAttentionResponseData> chosen) {
			this.chosen = chosen;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			PostUserAttentionRequestData requestData = new PostUserAttentionRequestData();
			requestData.setAttentionIdArr(idList(chosen));
			// With nothing new chosen, the request is skipped but the local save still runs. A
			// failed request returns false, so the screen stays open.
			if (chosen.size() > 0 && new ApiAccessor<PostUserAttentionRequestData, PostUserAttentionResponseData>(AddAttentionActivity.this, ApiAccessor.METHOD_POST)
					.execute(requestData) == null) {
				return false;
			}
			try {
				AttentionDao dao = new AttentionDao(getHelper());
				// New rows get positions after the existing ones. For example, with 4 rows already
				// stored, the next two sites get positions 4 and 5.
				int position = (int) dao.countOf();
				for (GetUserAttentionResponseData site : mSites) {
					// idExists skips sites that are already stored, so existing rows keep their
					// positions and saving again adds no duplicates.
					if ((chosen.contains(site) || isFollowed(site)) && !dao.idExists(site.getId())) {
						site.setPosition(position++);
						dao.createOrUpdate(site);
					}
				}
			} catch (Exception e) {
				// A database error is only printed. The task still returns true and the screen
				// closes.
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
