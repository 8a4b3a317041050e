/*
 * Vertical layout that wraps an AdapterView and adds a hidden text row above and below it. Touches
 * are checked both before the child sees them and when no child takes them. A drag of more than 60
 * pixels down with the list at its top starts a header refresh, and a drag of more than 60 up at
 * its end starts a footer refresh. mRefreshing blocks new pulls until the matching complete method
 * runs, so the owner must call it whenever a load ends.
 */
package com.melrevio.zaiMieApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载：列表在顶部时下拉调用头部监听，在底部时上拉调用尾部监听
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * The threshold is in raw touch pixels, not dp.
	 */
	private static final int PULL_DISTANCE = 60;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;
	private TextView mHeader;
	private TextView mFooter;
	private float mDownY;
	private boolean mRefreshing = false;
	/**
	 * Item count when the footer pull began; setPosition scrolls to this index, which is the first
	 * newly loaded row.
	 */
	private int mFooterStartCount = 0;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		// This runs after the layout's children are added, so the header goes in front of them and
		// the footer after them.
		super.onFinishInflate();
		mHeader = makeText();
		addView(mHeader, 0);
		mFooter = makeText();
		addView(mFooter);
	}

	private TextView makeText() {
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 16, 0, 16);
		text.setVisibility(View.GONE);
		return text;
	}

	/**
	 * Uses the first AdapterView child; with none, both edges count as reached.
	 */
	private AdapterView<?> getAdapterView() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				return (AdapterView<?>) getChildAt(i);
			}
		}
		return null;
	}

	private boolean isAtTop(AdapterView<?> view) {
		// A missing or empty list counts as at the top. Otherwise the first row must be visible
		// and not scrolled above the top padding.
		return view == null || view.getChildCount() == 0
				|| (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop());
	}

	private boolean isAtEnd(AdapterView<?> view) {
		if (view == null || view.getChildCount() == 0) {
			return true;
		}
		View last = view.getChildAt(view.getChildCount() - 1);
		// The list is at its end when the last item is visible and its bottom lies inside the
		// view.
		return view.getLastVisiblePosition() == view.getCount() - 1 && last.getBottom() <= view.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the rest of the gesture away from the list once a pull has started.
		return pull(ev);
	}

	/** 列表没有接住的触摸（如列表为空）也可以拉动 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pull(event);
		// Claiming every event, ACTION_DOWN included, is what makes the later moves arrive here
		// when no child handles them.
		return true;
	}

	private boolean pull(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Each gesture measures from its own down point.
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing) {
			// Positive when the finger moves down. For example, down at 100 and now at 170 gives
			// 70, which is past 60, so a header refresh starts if the list is at the top.
			float delta = ev.getY() - mDownY;
			AdapterView<?> view = getAdapterView();
			if (delta > PULL_DISTANCE && isAtTop(view) && mHeaderListener != null) {
				// Sets mRefreshing and calls the header listener.
				showheaderRefreshing();
				return true;
			}
			if (delta < -PULL_DISTANCE && isAtEnd(view) && mFooterListener != null) {
				mRefreshing = true;
				// The count is recorded before the new page is appended.
				mFooterStartCount = view == null ? 0 : view.getCount();
				mFooter.setText("加载中...");
				mFooter.setVisibility(View.VISIBLE);
				mFooterListener.onFooterRefresh(this);
				return true;
			}
		}
		return false;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	/**
	 * 显示刷新中并开始头部刷新
	 */
	public void showheaderRefreshing() {
		mRefreshing = true;
		mHeader.setText("刷新中...");
		mHeader.setVisibility(View.VISIBLE);
		if (mHeaderListener != null) {
			mHeaderListener.onHeaderRefresh(this);
		}
	}

	public void onHeaderRefreshComplete(String lastUpdated) {
		// Clears the flag so pulls are accepted again, then hides the header.
		mRefreshing = false;
		mHeader.setText(lastUpdated);
		mHeader.setVisibility(View.GONE);
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		mFooter.setVisibility(View.GONE);
	}

	/**
	 * 加载更多后停在新加载的第一条
	 */
	public void setPosition(ListView listView, int count) {
		// Scrolls only when new rows arrived; for example, 20 rows before the pull and 30 after
		// selects row 20, the first new one.
		if (count > mFooterStartCount) {
			listView.setSelection(mFooterStartCount);
		}
	}
}
