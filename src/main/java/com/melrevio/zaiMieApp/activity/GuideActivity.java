/*
 * Shows the PAGES texts in a ViewPager, building each page on demand, and shows the start button
 * only on the last page. The button opens MenuFragmentActivity and finishes the guide, so pressing
 * back does not return here.
 */
package com.melrevio.zaiMieApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevio.zaiMieApp.R;

/**
 * 首次启动的引导页，最后一页的按钮进入主界面
 */
public class GuideActivity extends BaseFragmentActivity {
	private static final String[] PAGES = { "看看身边正在发生什么", "发帖、爆料、回复和点赞", "关注站点，发现附近的人" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		// Its visibility changes only when the page changes, so its state before any swipe comes
		// from the layout.
		final View start = findViewById(R.id.guide_start);
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its own TextView, so an identity check matches pager items
				// to views.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(GuideActivity.this);
				page.setText(PAGES[position]);
				page.setTextSize(22);
				page.setGravity(Gravity.CENTER);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view the pager has dropped; the page is rebuilt when the user
				// scrolls back to it.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Visible only on the last index; for example, index 2 of 3 pages.
				start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, MenuFragmentActivity.class));
				finish();
			}
		});
	}
}
