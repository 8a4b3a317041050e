/*
 * Shows the replies to one post in a pull-to-refresh list, loaded one page at a time. Pulling the
 * header resets to page 1 and replaces the list, and pulling the footer appends the next page.
 * Both run UserReplyListTask, which fetches through ApiAccessor and then, on the main thread,
 * updates mUserReplyList, the list the adapter also holds. The adapter puts a header row with the
 * total reply count above the replies. The reply buttons start ReplyNewsActivity, or
 * RegisterActivity when the login session is empty, with request code 10. A RESULT_OK result from
 * either sets isRefresh, so leaving this screen returns RESULT_OK.
 */
package com.melrevio.zaiMieApp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.common.FileUtil;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;
import com.melrevio.zaiMieApp.common.ImageUtil;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.ThreadReplyListRequestData;
import com.melrevio.zaiMieApp.data.ThreadReplyListResponseData;
import com.melrevio.zaiMieApp.view.CircularImage;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.PullToRefreshView;
import com.melrevio.zaiMieApp.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 帖子回复列表
 * 
 */
public class ReplyListAllActivity extends BaseFragmentActivity {

	private TitleBar mTitleBar;
	private View mReplyListTop;
	private PullToRefreshView mPullToRefreshView;
	private ListView mListView;
	private ImageView mReplyBtn;
	private TextView mReplyCount;

	/**
	 * onResume calls setESystime on this loader each time the activity resumes.
	 */
	private ImageLoader mImageLoader = new ImageLoader(this);
	private UserReplyListAdpter mAdapter;
	/**
	 * The adapter is given this same list instance, so the clear and addAll in onPostExecute
	 * change what it shows. notifyDataSetChanged follows each change.
	 */
	private ArrayList<ThreadReplyListResponseData.UserReply> mUserReplyList = new ArrayList<ThreadReplyListResponseData.UserReply>();

	/**
	 * The next page to request. It starts at 1, header refresh resets it to 1, and it goes up
	 * after each successful load. Example: the first load fetches page 1 and leaves 2, then a
	 * footer pull fetches page 2 and leaves 3.
	 */
	private int mPage = 1;
	/**
	 * The total reply count from the server. It is written in doInBackground and shown in the
	 * header row.
	 */
	private int mCount;
	private long mPostId = 0;
	/**
	 * Set once a child activity started with request code 10 returns RESULT_OK. Back navigation
	 * then reports RESULT_OK.
	 */
	private boolean isRefresh = false;

	private long mUserInfoId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threadreplylist_layout);

		findViewsById();
		initView();
		setOnClickListener();
	}

	private void findViewsById() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.threadReply_pullToRefreshView);
		mListView = (ListView) findViewById(R.id.threadReply_list);
		mReplyBtn = (ImageView) findViewById(R.id.threadReply_reply_btn);
	}

	private void initView() {
		// Inflated once and reused as row 0 of the list. mReplyCount lives inside it.
		mReplyListTop = LayoutInflater.from(this).inflate(
				R.layout.threadreplylist_top_item, null);
		mReplyCount = (TextView) mReplyListTop
				.findViewById(R.id.threadreply_count);

		mPostId = getIntent().getLongExtra("postId", 0);
		mUserInfoId = getIntent().getLongExtra("userInfoId", 0);
		mAdapter = new UserReplyListAdpter(ReplyListAllActivity.this,
				mUserReplyList);

		mPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					public void onHeaderRefresh(PullToRefreshView view) {
						// Reset before the task starts, so the request asks for page 1.
						mPage = 1;
						new UserReplyListTask(true).execute();
					}
				});
		mPullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					public void onFooterRefresh(PullToRefreshView view) {
						// Uses the current mPage unchanged. The task advances it only after a
						// successful load.
						new UserReplyListTask(false).execute();
					}
				});
		mListView.setAdapter(mAdapter);
		mPullToRefreshView.showheaderRefreshing();
	}

	private void setOnClickListener() {
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Leaving without any successful reply leaves the result at its default.
				if (isRefresh) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		mReplyBtn.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {

				// An empty session string counts as logged out. Both branches use request code 10,
				// so RESULT_OK from RegisterActivity also triggers the reload in onActivityResult.
				if (!"".equals(mApplication.mAppContent.getLoginSession())) {
					Intent intent = new Intent(ReplyListAllActivity.this,
							ReplyNewsActivity.class);
					// No repliedUserInfoId is passed, so ReplyNewsActivity sends 0 and the reply
					// goes to the post itself.
					intent.putExtra("postId", mPostId);

					startActivityForResult(intent, 10);
				} else {
					Intent intentLogin = new Intent(ReplyListAllActivity.this,
							RegisterActivity.class);

					startActivityForResult(intentLogin, 10);
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Mirrors the title-bar back button so both exits report the same result.
		if (isRefresh) {
			setResult(RESULT_OK);
		}
		finish();
	}

	protected void onResume() {
		mImageLoader.setESystime();
		super.onResume();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				isRefresh = true;
				mPullToRefreshView.showheaderRefreshing();
				break;
			}
		}

	}

	/**
	 * 回复帖子列表适配器
	 * 
	 */
	public class UserReplyListAdpter extends BaseAdapter {
		private Context context;
		private ArrayList<ThreadReplyListResponseData.UserReply> mUserReplyList;

		public UserReplyListAdpter(Context mContext,
				ArrayList<ThreadReplyListResponseData.UserReply> mUserReplyList) {
			this.context = mContext;
			this.mUserReplyList = mUserReplyList;
		}

		public int getCount() {
			// An empty list gives 0 rows, so the header is hidden until replies arrive. Otherwise
			// one row is added for the header. Example: 5 replies give 6 rows, and positions 1 to
			// 5 map to list indices 0 to 4.
			return (mUserReplyList.size() == 0) ? 0 : mUserReplyList.size() + 1;
		}

		public Object getItem(int position) {
			// Row 0 is the header; the replies follow it.
			return position == 0 ? null : mUserReplyList.get(position - 1);
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			private CircularImage threadReply_icon;
			private TextView threadReply_name;
			private TextView threadReply_time;
			private ImageButton threadReply_btn;
			private TextView threadReply_text;
			private ImageView threadReply_text_one;
			private ImageView post_v_icon;
		}

		public int getItemViewType(int position) {
			// Two view types keep the recycled header view from being handed to a reply row, and
			// the reverse.
			return position == 0 ? 0 : 1;
		}

		public int getViewTypeCount() {
			return 2;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// The list index for a reply row. It is -1 for the header row, where it is never used.
			final int mPosition = position - 1;
			ViewHolder viewHolder = null;
			int mType = getItemViewType(position);
			if (convertView == null) {
				// The header row takes no ViewHolder, so viewHolder stays null for type 0 and is
				// only read in the reply branch.
				if (mType == 0) {
					convertView = mReplyListTop;
				} else {

					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.threadreplylist_item, null);

					viewHolder.threadReply_icon = (CircularImage) convertView
							.findViewById(R.id.threadReply_icon);
					viewHolder.threadReply_name = (TextView) convertView
							.findViewById(R.id.threadReply_name);
					viewHolder.threadReply_time = (TextView) convertView
							.findViewById(R.id.threadReply_time);
					viewHolder.threadReply_btn = (ImageButton) convertView
							.findViewById(R.id.threadReply_btn);
					viewHolder.threadReply_text_one = (ImageView) convertView
							.findViewById(R.id.threadReply_text_one);
					viewHolder.threadReply_text = (TextView) convertView
							.findViewById(R.id.threadReply_text);
					viewHolder.post_v_icon = (ImageView) convertView
							.findViewById(R.id.post_v_icon);

					convertView.setTag(viewHolder);
				}
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (mType == 0) {
				// The count is rewritten each time the header row is bound, so it reflects the
				// latest mCount.
				mReplyCount.setText(String.valueOf(mCount));
				convertView = mReplyListTop;
			} else {
				viewHolder.threadReply_icon.setTag(mPosition);
				// Resetting to the default avatar first stops a recycled row from showing the
				// previous user's picture while the new one loads.
				viewHolder.threadReply_icon
						.setImageResource(ImageUtil.getDefaultAvatar());
				// An empty header-image URL keeps the default avatar and skips loading.
				if (mUserReplyList.get(mPosition).getHeaderImage().length() > 0) {
					final String fileName = FileUtil
							.getFileFullNameByUrl(mUserReplyList
									.get(mPosition).getHeaderImage());
					ImageLoaderHolder holder_img = new ImageLoaderHolder();
					holder_img.setPosition(mPosition);
					holder_img.setImageUrl(mUserReplyList.get(mPosition)
							.getHeaderImage());
					holder_img.setImageName(fileName);
					holder_img.setImageView(viewHolder.threadReply_icon);
					mImageLoader.loadImage(holder_img,
							new ImageLoader.OnLoadListener() {
								@Override
								public void onLoad(ImageView imageView,
										Bitmap bitmap) {
									// 读取头像
									if (bitmap != null) {
										// A null bitmap leaves the default avatar in place.
										imageView.setImageBitmap(bitmap);
									}
								}
							});
				}
				viewHolder.threadReply_name.setText(mUserReplyList.get(
						mPosition).getNickName());
				viewHolder.threadReply_time.setText(mUserReplyList.get(
						mPosition).getCreateDate());
				viewHolder.threadReply_btn
						.setOnClickListener(new OnSingleClickListener() {
							public void doOnClick(View v) {
								Intent intent = new Intent(
										ReplyListAllActivity.this,
										ReplyNewsActivity.class);

								intent.putExtra("postId", mPostId);

								// On the current user's own reply no replied-user extras are sent,
								// so the new reply goes to the post rather than to that user.
								if (mApplication.mAppContent.getId() != mUserReplyList
										.get(mPosition).getUserInfoId()) {
									intent.putExtra("repliedUserInfoId",
											mUserReplyList.get(mPosition)
													.getUserInfoId());
									intent.putExtra("repliedUserName",
											mUserReplyList.get(mPosition)
													.getNickName());
								}
								startActivityForResult(intent, 10);
							}
						});

				StringBuffer mText = new StringBuffer();
				SpannableStringBuilder style;
				// A non-empty replied nickname gives "回复" + name + ":" + content with the name
				// coloured. The span starts at 2 because "回复" is two characters. Example: name
				// "Ann" gives "回复Ann:…" with the span covering positions 2 to 5, which is "Ann".
				if (!"".equals(mUserReplyList.get(mPosition)
						.getRepliedNickName())) {

					mText.append("回复");
					mText.append(mUserReplyList.get(mPosition)
							.getRepliedNickName());
					mText.append(":");
					mText.append(mUserReplyList.get(mPosition)
							.getReplyContent());

					style = new SpannableStringBuilder(mText);
					style.setSpan(new ForegroundColorSpan(Color.rgb(63, 162,
							255)), 2, mUserReplyList.get(mPosition)
							.getRepliedNickName().length() + 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				} else {
					mText.append(mUserReplyList.get(mPosition)
							.getReplyContent());
					style = new SpannableStringBuilder(mText);
				}
				viewHolder.threadReply_text.setText(style);
				// userTypeId 1 shows the post_v_icon badge. Any other value hides it, which also
				// clears it on recycled rows.
				if (mUserReplyList.get(mPosition).getUserTypeId() == 1) {

					viewHolder.post_v_icon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.post_v_icon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * 获取帖子回复列表
	 */
	class UserReplyListTask extends
			AsyncTask<Integer, Void, ArrayList<ThreadReplyListResponseData.UserReply>> {

		/**
		 * true for a header refresh, which replaces the list and stamps the update time. false for
		 * a footer load, which appends.
		 */
		private boolean headerOrFooter;

		public UserReplyListTask(boolean headerOrFooter) {
			this.headerOrFooter = headerOrFooter;

		}

		@Override
		protected ArrayList<ThreadReplyListResponseData.UserReply> doInBackground(
				Integer... arg) {

			ApiAccessor jsonAccessor = new ApiAccessor(
					ReplyListAllActivity.this);
			ArrayList<ThreadReplyListResponseData.UserReply> result = null;

			ThreadReplyListRequestData request = new ThreadReplyListRequestData();
			// mPage is read on the background thread, so it must not change while a task is
			// running.
			request.setPage(mPage);
			request.setPostsId(mPostId);

			ThreadReplyListResponseData response = (ThreadReplyListResponseData) jsonAccessor
					.execute(request);

			if (response != null) {
				// mCount is set on the background thread before the list itself is updated in
				// onPostExecute.
				mCount = response.getRecordsetCount();
				result = response.getData();
			}
			return result;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(ArrayList<ThreadReplyListResponseData.UserReply> result) {
			super.onPostExecute(result);
			// A null result leaves the list and mPage unchanged, but the refresh indicator is
			// still completed below.
			if (result != null) {
				if (headerOrFooter) {
					mUserReplyList.clear();
				}
				mUserReplyList.addAll(result);
				mAdapter.notifyDataSetChanged();
				// Because mPage only advances here, a failed footer load retries the same page
				// next time.
				mPage++;
			}
			if (headerOrFooter) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String ly_time = sdf.format(new Date());
				mPullToRefreshView.onHeaderRefreshComplete("更新于:" + ly_time);
			} else {
				// The new row count, header row included, is passed to setPosition before the
				// footer refresh is marked complete.
				mPullToRefreshView.setPosition(mListView, mAdapter.getCount());
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}
	}

}
