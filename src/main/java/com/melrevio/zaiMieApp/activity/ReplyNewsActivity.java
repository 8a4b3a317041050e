/*
 * Lets the user reply from the reply list, either to a post or to a given user. It reads postId,
 * an optional repliedUserInfoId and an optional repliedUserName, and when a name is given it shows
 * "回复" plus that name as the hint. The "完成" action sends the text as a POST through ApiAccessor.
 * On success it shows the server's message, clears the field and returns RESULT_OK with the
 * launching Intent plus a "Data" extra. Otherwise it stays open without any message.
 */
package com.melrevio.zaiMieApp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.PostReplyRequestData;
import com.melrevio.zaiMieApp.data.PostReplyResponseData;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

/**
 * 回复消息
 *
 */
public class ReplyNewsActivity extends BaseFragmentActivity {

	private TitleBar mTitleBar;
	private EditText mContent;

	private long mPostId = 0;
	private long mRepliedUserInfoId = 0;
	/**
	 * getStringExtra returns null when the extra is absent, which is why the check below tests for
	 * null as well as an empty string.
	 */
	private String mRepliedUserName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replythread_layout);

		findViewsById();
		initView();
		setOnClickListener();
	}

	private void findViewsById() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mContent = (EditText) findViewById(R.id.reply_content);
	}

	private void initView() {
		mTitleBar.setRightTextColor(Color.rgb(100, 173, 4));
		mPostId = getIntent().getLongExtra("postId", 0);
		// Stays 0 when the caller leaves it out, as the list's top reply button and rows for the
		// user's own replies do.
		mRepliedUserInfoId = getIntent().getLongExtra("repliedUserInfoId", 0);

		mRepliedUserName = getIntent().getStringExtra(
				"repliedUserName");
		if (mRepliedUserName != null && !"".equals(mRepliedUserName)) {
			mContent.setHint("回复" + mRepliedUserName);
		}
	}

	private void setOnClickListener() {
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			
			public void doOnClick(View v) {
				
				finish();

			}
		});
		mTitleBar.setOnRightClickListener("完成", new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// An empty field does nothing: no request is sent.
				if (!TextUtils.isEmpty(mContent.getText())) {
					mContent.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
					new ReplyThreadTask().execute();
				}
			}
		});
	}

	/**
	 * 回复帖子
	 * 
	 */
	private class ReplyThreadTask extends
			AsyncTask<Long, Void, PostReplyResponseData> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected PostReplyResponseData doInBackground(Long... params) {
			ApiAccessor jsonAccessor = new ApiAccessor(
					ReplyNewsActivity.this,
					ApiAccessor.METHOD_POST);
			// Stays null when ApiAccessor returns null, and onPostExecute treats null as failure.
			PostReplyResponseData data = null;

			PostReplyRequestData request = new PostReplyRequestData();
			request.setInUrl(true);
			request.setContent(mContent.getText().toString());
			request.setPostsId(mPostId);
			request.setRepliedUserInfoId(mRepliedUserInfoId);

			PostReplyResponseData response = (PostReplyResponseData) jsonAccessor
					.execute(request);

			if (response != null) {
				data = response;
			}

			return data;
		}

		@Override
		protected void onPostExecute(PostReplyResponseData data) {
			// Success needs a non-null response whose getData() is not the empty string. In any
			// other case nothing happens and the typed text stays.
			if (data != null && !"".equals(data.getData())) {
				Toast.makeText(ReplyNewsActivity.this, data.getMessage(),
						Toast.LENGTH_SHORT).show();

				mContent.setText("");
				// The launching Intent is returned as the result, so the caller gets back its own
				// extras plus "Data".
				Intent intent = getIntent();
				intent.putExtra("Data", data.getData());
				setResult(RESULT_OK, intent);
				finish();

			}
		}
	}
}
