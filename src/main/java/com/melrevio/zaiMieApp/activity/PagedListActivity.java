/*
 * Base class for list screens that load data in pages. Subclasses call the two-argument onCreate
 * and supply loadPage, label and open. Pulling down reloads page 1, and pulling up asks for mPage
 * + 1. Each PageTask runs loadPage in the background and appends the result on the main thread.
 * mItems and the adapter are always filled together, so a row position indexes mItems.
 */
package com.melrevio.zaiMieApp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.PullToRefreshView;
import com.melrevio.zaiMieApp.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表页面：下拉重新加载第1页，上拉加载下一页，点击一项打开它
 */
public abstract class PagedListActivity<T> extends BaseFragmentActivity {
	protected List<T> mItems = new ArrayList<T>();
	private ArrayAdapter<String> mAdapter;
	private PullToRefreshView mPullToRefreshView;
	private ListView mListView;
	/**
	 * The last page that loaded successfully. A failed load leaves it unchanged, so the next
	 * pull-up retries the same page.
	 */
	private int mPage = 1;

	/** 在后台线程读取一页，失败返回null */
	protected abstract List<T> loadPage(int page);

	protected abstract String label(T item);

	protected abstract void open(T item);

	/** 第1页加载成功后调用 */
	protected void onFirstPage(List<T> items) {
	}

	protected void onCreate(Bundle savedInstanceState, String title) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_layout);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(title);
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.list_pullToRefreshView);
		mListView = (ListView) findViewById(R.id.list_list);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into mItems because rows and items are appended in
				// the same order.
				open(mItems.get(position));
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView view) {
				new PageTask(1).execute();
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView view) {
				new PageTask(mPage + 1).execute();
			}
		});
		mPullToRefreshView.showheaderRefreshing();
	}

	private class PageTask extends AsyncTask<Void, Void, List<T>> {
		private final int page;

		PageTask(int page) {
			this.page = page;
		}

		@Override
		protected List<T> doInBackground(Void... params) {
			return loadPage(page);
		}

		@Override
		protected void onPostExecute(List<T> result) {
			// Null means the load failed; only the refresh indicator is ended.
			if (result != null) {
				// Page 1 replaces the whole list. For example, after pages 1 to 3 have loaded,
				// pulling down leaves only the fresh page 1 and sets mPage back to 1.
				if (page == 1) {
					mItems.clear();
					mAdapter.clear();
					onFirstPage(result);
				}
				mPage = page;
				mItems.addAll(result);
				for (T item : result) {
					mAdapter.add(label(item));
				}
			}
			// Ends whichever indicator started this task. After pages beyond 1, setPosition also
			// gets the new row count.
			if (page == 1) {
				mPullToRefreshView.onHeaderRefreshComplete("");
			} else {
				mPullToRefreshView.setPosition(mListView, mAdapter.getCount());
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}
	}
}
