/*
 * Home feed of posts in a pull-to-refresh list. When the view is first created, the cached first
 * page is read from the database and shown, and then a header refresh starts a background task for
 * page 1. A footer pull asks for the page after mPage. A successful page-1 result replaces both
 * the list and the database cache, while later pages are appended. mPosts is shared by the
 * adapter, the click handlers and the task's result handler, and all of them index it by list
 * position.
 */
package com.melrevio.zaiMieApp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.ZaiMieApplication;
import com.melrevio.zaiMieApp.activity.NewsWebActivity;
import com.melrevio.zaiMieApp.activity.PostObserveActivity;
import com.melrevio.zaiMieApp.activity.PostThreadActivity;
import com.melrevio.zaiMieApp.activity.RegisterActivity;
import com.melrevio.zaiMieApp.activity.ReplyActivity;
import com.melrevio.zaiMieApp.activity.ViewPagerActivity;
import com.melrevio.zaiMieApp.adapter.GridViewAdapter;
import com.melrevio.zaiMieApp.common.DensityUtil;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.dao.IndexDao;
import com.melrevio.zaiMieApp.dao.PostsImageDao;
import com.melrevio.zaiMieApp.data.GetPostsListRequestData;
import com.melrevio.zaiMieApp.data.GetPostsListResponseData;
import com.melrevio.zaiMieApp.data.PostsImageData;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页：分页的帖子列表，第1页缓存在INDEX_TABLE（图片在POSTS_IMAGE_TABLE）并在下次启动时先显示
 */
public class IndexFragment extends Fragment {
	/**
	 * Request codes for onActivityResult: a returning reply screen bumps that post's comment count
	 * locally, while a returning post screen triggers a full page-1 reload.
	 */
	private static final int REQUEST_REPLY = 1;
	private static final int REQUEST_POST = 2;

	private ZaiMieApplication mApplication;
	private ImageLoader mImageLoader;
	private PullToRefreshView mPullToRefreshView;
	private ListView mListView;
	/**
	 * The adapter reads mPosts directly, so every change or replacement of the list must be
	 * followed by notifyDataSetChanged.
	 */
	private PostsAdapter mAdapter = new PostsAdapter();
	private List<GetPostsListResponseData> mPosts = new ArrayList<GetPostsListResponseData>();
	/**
	 * Last page that loaded successfully. Only a non-null result moves it, so a failed load or one
	 * past the last page leaves it unchanged.
	 */
	private int mPage = 1;
	/**
	 * Root view kept across view recreation so that the list, its listeners and the loaded posts
	 * survive; see onCreateView.
	 */
	private View mView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application supplies the database helper and the shared login session that the click
		// handlers read.
		mApplication = (ZaiMieApplication) activity.getApplication();
		mImageLoader = new ImageLoader(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once per fragment instance, so later calls skip the cache load
		// and the initial refresh.
		if (mView == null) {
			mView = inflater.inflate(R.layout.index_layout, null);
			mPullToRefreshView = (PullToRefreshView) mView.findViewById(R.id.index_pullToRefreshView);
			mListView = (ListView) mView.findViewById(R.id.index_list);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					GetPostsListResponseData post = mPosts.get(position);
					Intent intent = new Intent(getActivity(), NewsWebActivity.class);
					// Post id and type are held as strings and parsed here; parseLong or parseInt
					// throws NumberFormatException if a value is not numeric.
					intent.putExtra("postId", Long.parseLong(post.getPostsId()));
					intent.putExtra("postType", Integer.parseInt(post.getPostsType()));
					intent.putExtra("url", post.getUrl());
					// Started for a result with REQUEST_POST, so returning from the post page with
					// RESULT_OK reloads page 1.
					startActivityForResult(intent, REQUEST_POST);
				}
			});
			postButton(R.id.index_post_thread, PostThreadActivity.class);
			postButton(R.id.index_post_observe, PostObserveActivity.class);
			mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
				public void onHeaderRefresh(PullToRefreshView view) {
					// A pull-down always reloads page 1, which also rewrites the cache.
					new GetPostsListTask(1).execute();
				}
			});
			mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
				public void onFooterRefresh(PullToRefreshView view) {
					// A pull-up asks for the page after the last one loaded; for example, with
					// mPage 2 it requests page 3.
					new GetPostsListTask(mPage + 1).execute();
				}
			});
			// The cached page shows first, then the network refresh starts. showheaderRefreshing
			// calls the header listener, so the listeners above must be set before this point.
			loadCache();
			mPullToRefreshView.showheaderRefreshing();
		}
		// A reused mView may still be attached to its previous container; detaching it avoids the
		// exception Android throws when adding a child that already has a parent.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	private void postButton(int id, final Class<?> target) {
		mView.findViewById(id).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// An empty login session means signed out. The button then opens registration
				// instead, with request code 0, which onActivityResult ignores.
				boolean login = !"".equals(mApplication.mAppContent.getLoginSession());
				startActivityForResult(new Intent(getActivity(), login ? target : RegisterActivity.class),
						login ? REQUEST_POST : 0);
			}
		});
	}

	/** 读取缓存的第1页 */
	private void loadCache() {
		// Any exception is only printed, so the screen starts from whatever mPosts holds and the
		// header refresh still follows.
		try {
			PostsImageDao imageDao = new PostsImageDao(mApplication.getDatabaseHelper());
			mPosts = new IndexDao(mApplication.getDatabaseHelper()).queryForAll();
			for (GetPostsListResponseData post : mPosts) {
				// Images are stored apart from posts and keyed by PostsId, so each cached post
				// gets its image list attached again here.
				post.setPostsImage(imageDao.queryForEq("PostsId", post.getPostsId()));
			}
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 用新的第1页替换缓存 */
	private void saveCache(List<GetPostsListResponseData> posts) {
		try {
			IndexDao dao = new IndexDao(mApplication.getDatabaseHelper());
			PostsImageDao imageDao = new PostsImageDao(mApplication.getDatabaseHelper());
			// Both tables are emptied before writing, so the cache holds exactly the latest first
			// page and posts dropped by the server do not linger.
			dao.delete(dao.queryForAll());
			imageDao.delete(imageDao.queryForAll());
			for (GetPostsListResponseData post : posts) {
				dao.createOrUpdate(post);
				for (PostsImageData image : post.getPostsImage()) {
					// Each image row carries its post's id so that loadCache can find it again
					// with queryForEq on PostsId.
					image.setPostsId(post.getPostsId());
					imageDao.create(image);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// The reply screen returns the list position it was given, which defaults to 0 if the
		// extra is missing; the matching row's count is then updated in place.
		if (requestCode == REQUEST_REPLY && data != null) {
			GetPostsListResponseData post = mPosts.get(data.getIntExtra("position", 0));
			// The count is kept as a string, so it is parsed, incremented and written back. The
			// "0" prefix turns an empty count into 0: "" becomes 1 and "7" becomes 8.
			post.setCommentCount(String.valueOf(Integer.parseInt("0" + post.getCommentCount()) + 1));
			mAdapter.notifyDataSetChanged();
		} else if (requestCode == REQUEST_POST) {
			// After the post page or a new-post screen returns OK, page 1 reloads through the
			// header refresh.
			mPullToRefreshView.showheaderRefreshing();
		}
	}

	/**
	 * Loads one page off the main thread. A null result means the request failed or the page is
	 * past the last one, and the UI then only stops its spinner.
	 */
	private class GetPostsListTask extends AsyncTask<Void, Void, List<GetPostsListResponseData>> {
		private final int page;

		GetPostsListTask(int page) {
			this.page = page;
		}

		@Override
		protected List<GetPostsListResponseData> doInBackground(Void... params) {
			GetPostsListRequestData requestData = new GetPostsListRequestData();
			requestData.setPage(page);
			GetPostsListResponseData responseData = new ApiAccessor<GetPostsListRequestData, GetPostsListResponseData>(
					mApplication, ApiAccessor.METHOD_GET).execute(requestData);
			// A missing response or a page past the server's page count is treated as no data. The
			// max with 1 lets page 1 through even when AllPage is 0. For example, with AllPage 3,
			// page 4 returns null and the footer simply stops.
			if (responseData == null || page > Math.max(responseData.getAllPage(), 1)) {
				return null;
			}
			if (page == 1) {
				// This runs on the background thread, so the database write stays off the UI
				// thread; only page 1 is cached.
				saveCache(responseData.getData());
			}
			return responseData.getData();
		}

		@Override
		protected void onPostExecute(List<GetPostsListResponseData> result) {
			if (result != null) {
				if (page == 1) {
					// Page 1 starts a new list, dropping the cached posts and any earlier pages;
					// other pages append to the current list.
					mPosts = new ArrayList<GetPostsListResponseData>();
				}
				mPosts.addAll(result);
				mPage = page;
				mAdapter.notifyDataSetChanged();
			}
			// Both spinners stop even on failure, so mRefreshing is reset and pulls work again.
			if (page == 1) {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			} else {
				// Scrolls to the first newly added row, using the count PullToRefreshView recorded
				// when the footer pull began.
				mPullToRefreshView.setPosition(mListView, mAdapter.getCount());
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}
	}

	/**
	 * The row index doubles as the item id, and every row is filled from mPosts by position.
	 */
	private class PostsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mPosts.size();
		}

		@Override
		public Object getItem(int position) {
			return mPosts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows are reused as they are, so every text, listener and grid below is
				// set again for each position to replace the previous post's values.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.index_item, null);
			}
			final GetPostsListResponseData post = mPosts.get(position);
			((TextView) convertView.findViewById(R.id.index_item_name)).setText(post.getNickName());
			((TextView) convertView.findViewById(R.id.index_item_time)).setText(post.getCreateDate());
			((TextView) convertView.findViewById(R.id.index_item_detail)).setText(post.getDetail());
			((TextView) convertView.findViewById(R.id.index_item_address)).setText(post.getAddress());
			TextView reply = (TextView) convertView.findViewById(R.id.index_item_reply);
			reply.setText("评论 " + post.getCommentCount());
			// Signed-out users go to registration. Signed-in users open the reply screen with this
			// row's position, which onActivityResult uses to update the row's count.
			reply.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					if ("".equals(mApplication.mAppContent.getLoginSession())) {
						startActivity(new Intent(getActivity(), RegisterActivity.class));
						return;
					}
					Intent intent = new Intent(getActivity(), ReplyActivity.class);
					intent.putExtra("postId", Long.parseLong(post.getPostsId()));
					intent.putExtra("position", position);
					startActivityForResult(intent, REQUEST_REPLY);
				}
			});
			final ArrayList<String> urls = new ArrayList<String>();
			for (PostsImageData image : post.getPostsImage()) {
				urls.add(image.getImage());
			}
			GridView grid = (GridView) convertView.findViewById(R.id.index_item_grid);
			// The image grid is hidden for posts without pictures.
			grid.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
			// The array is captured by this row's grid click listener, so each listener sees only
			// its own post's images.
			final String[] surl = urls.toArray(new String[0]);
			// The last argument is 90 dp converted to pixels for the screen density.
			grid.setAdapter(new GridViewAdapter(getActivity(), surl, mImageLoader, position,
					DensityUtil.dp2px(getActivity(), 90)));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
					// Opens the image viewer with all of the post's image URLs and the index of
					// the tapped one.
					Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
					ArrayList<String> picUrl = new ArrayList<String>();
					for (String url : surl) {
						picUrl.add(url);
					}
					intent.putStringArrayListExtra("picUrl", picUrl);
					intent.putExtra("position", index);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
