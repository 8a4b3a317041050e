/*
 * Lets the user write a reply to a post and send it. onCreate reads "position" from the launching
 * Intent, and initView reads postId and repliedUserInfoId, then focuses the text field so the
 * keyboard comes up. The "完成" title-bar action sends the text as a POST through ApiAccessor on a
 * background AsyncTask. On success the activity returns RESULT_OK with the same "position" extra
 * it was started with. On failure it shows a toast and stays open.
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

import java.util.Timer;
import java.util.TimerTask;

/**
 * 回复帖子
 */
public class ReplyActivity extends BaseFragmentActivity {

	private TitleBar mTitleBar;
	private EditText mContent;
	/**
	 * Stays 0 when the "postId" extra is absent, and that 0 is still sent to the server.
	 */
	private long mPostId = 0;
	private long mRepliedUserInfoId = 0;
	/**
	 * Only carried through: it is read in onCreate and put back unchanged into the result Intent
	 * on success.
	 */
	private int position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replythread_layout);

		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);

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
		mRepliedUserInfoId = getIntent().getLongExtra("repliedUserInfoId", 0);

		mContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The keyboard is requested 300 ms after focus arrives, on a Timer thread
					// rather than directly in the callback, and only when focus is gained. The task
					// ends its Timer once it has run.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							InputMethodManager inputManager = (InputMethodManager) mContent
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(mContent, 0);
							timer.cancel();
						}

					}, 300);
				}
			}
		});
		// Attaching the focus listener before requestFocus below means a focus change caused by
		// that call already schedules the keyboard.
		mContent.setFocusable(true);
		mContent.setFocusableInTouchMode(true);
		mContent.requestFocus();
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
				// An empty field does nothing: no request is sent and no toast is shown.
				if (!TextUtils.isEmpty(mContent.getText())) {
					// Focus is cleared and the keyboard hidden before the request starts, so the
					// keyboard is gone while the task runs.
					mContent.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
					// The result is RESULT_OK once the server has taken the reply.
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
			AsyncTask<Long, Void, Boolean> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Long... params) {
			ApiAccessor jsonAccessor = new ApiAccessor(
					ReplyActivity.this,
					ApiAccessor.METHOD_POST);

			PostReplyRequestData request = new PostReplyRequestData();
			request.setInUrl(true);
			// The text is read from the EditText when the background task runs, not when the
			// button is pressed.
			request.setContent(mContent.getText().toString());
			request.setPostsId(mPostId);
			request.setRepliedUserInfoId(mRepliedUserInfoId);

			PostReplyResponseData response = (PostReplyResponseData) jsonAccessor
					.execute(request);

			// Success means only that ApiAccessor returned a non-null response. The response's
			// contents are not checked.
			if (response != null) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean data) {
			// On failure the activity stays open with the typed text kept, so the user can press
			// "完成" again.
			if (data) {
				Toast.makeText(ReplyActivity.this, "评论成功",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(ReplyActivity.this, "评论失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
