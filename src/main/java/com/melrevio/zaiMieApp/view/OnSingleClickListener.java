/*
 * Click listener that forwards to doOnClick only when at least 500 ms of uptime have passed since
 * the last accepted click.
 */
package com.melrevio.zaiMieApp.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：距上一次点击不足半秒的点击被忽略
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
	private static final long MIN_CLICK_INTERVAL = 500;
	/**
	 * Starting at minus the interval lets the very first click pass.
	 */
	private long mLastClickTime = -MIN_CLICK_INTERVAL;

	public abstract void doOnClick(View v);

	@Override
	public final void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		// For example, after a click accepted at 1000 ms, a click at 1300 is dropped and one at
		// 1500 passes.
		if (now - mLastClickTime >= MIN_CLICK_INTERVAL) {
			mLastClickTime = now;
			doOnClick(v);
		}
	}
}
