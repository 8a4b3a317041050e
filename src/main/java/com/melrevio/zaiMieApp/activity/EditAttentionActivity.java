/*
 * Lists the stored follows in their saved order as a multi-choice list and unfollows the checked
 * ones. Delete sends the checked ids through the API. Only if that request succeeds are the same
 * rows removed from the attention table, and the screen closes with RESULT_OK. The list comes from
 * the local table, not the server, so it shows what AddAttentionActivity saved.
 */
package com.melrevio.zaiMieApp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.dao.AttentionDao;
import com.melrevio.zaiMieApp.data.DelUserAttentionRequestData;
import com.melrevio.zaiMieApp.data.DelUserAttentionResponseData;
import com.melrevio.zaiMieApp.data.GetUserAttentionResponseData;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑关注：勾选已关注的站点后删除
 */
public class EditAttentionActivity extends BaseFragmentActivity {
	private ListView mListView;
	private List<GetUserAttentionResponseData> mSites = new ArrayList<GetUserAttentionResponseData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("编辑关注");
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		titleBar.setOnRightClickListener("删除", new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				List<GetUserAttentionResponseData> chosen = AddAttentionActivity.checkedSites(mListView, mSites);
				// With nothing checked, no request is sent and the screen stays open.
				if (chosen.size() > 0) {
					new DelUserAttentionTask(chosen).execute();
				}
			}
		});
		mListView = (ListView) findViewById(R.id.list_list);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
		try {
			// Read on the main thread. If the database throws, the list stays empty.
			mSites = new AttentionDao(getHelper()).queryListOrderByPosition();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (GetUserAttentionResponseData site : mSites) {
			adapter.add(site.getName());
		}
		mListView.setAdapter(adapter);
	}

	private class DelUserAttentionTask extends AsyncTask<Void, Void, Boolean> {
		private final List<GetUserAttentionResponseData> chosen;

		DelUserAttentionTask(List<GetUserAttentionResponseData> chosen) {
			this.chosen = chosen;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			DelUserAttentionRequestData requestData = new DelUserAttentionRequestData();
			// Uses the same comma-separated id format that AddAttentionActivity posts, for example
			// "3,7".
			requestData.setAttentionIdArr(AddAttentionActivity.idList(chosen));
			// A failed request returns false, leaving the table unchanged and the screen open.
			if (new ApiAccessor<DelUserAttentionRequestData, DelUserAttentionResponseData>(EditAttentionActivity.this, ApiAccessor.METHOD_POST)
					.execute(requestData) == null) {
				return false;
			}
			try {
				// Deletes the same site objects that were read from the table. An error here is
				// only printed, and the screen still closes.
				new AttentionDao(getHelper()).delete(chosen);
			} catch (Exception e) {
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
