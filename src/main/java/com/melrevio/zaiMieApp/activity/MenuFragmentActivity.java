/*
 * Hosts four tabs as fragments in one container. selectTab hides the current fragment, adds the
 * target on first use or shows it afterwards, and recolors the tab labels, so each fragment is
 * created once and keeps its state. The starting tab comes from INTENT_SELECT_MENU, with 0 as the
 * default. A location lookup starts when the screen is created.
 */
package com.melrevio.zaiMieApp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.fragment.AttentionFragment;
import com.melrevio.zaiMieApp.fragment.IndexFragment;
import com.melrevio.zaiMieApp.fragment.MyFragment;
import com.melrevio.zaiMieApp.fragment.NearbyFragment;

/**
 * 主界面：首页、关注、附近、我的四个标签，INTENT_SELECT_MENU选择打开的标签
 */
public class MenuFragmentActivity extends BaseFragmentActivity {
	/**
	 * The order matches the fragment choice in selectTab: 0 index, 1 attention, 2 nearby, 3 my.
	 */
	private static final int[] TAB_IDS = { R.id.menu_index, R.id.menu_attention, R.id.menu_nearby, R.id.menu_my };

	private Fragment[] mFragments = new Fragment[4];
	/**
	 * Stays -1 until the first tab is shown, so the first call has nothing to hide.
	 */
	private int mSelected = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_layout);
		for (int i = 0; i < TAB_IDS.length; i++) {
			final int index = i;
			findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
		// The extra must be between 0 and 3 because it indexes TAB_IDS and mFragments.
		selectTab(getIntent().getIntExtra("INTENT_SELECT_MENU", 0));
		getAddress();
	}

	public void selectTab(int index) {
		// Tapping the tab that is already open does nothing.
		if (index == mSelected) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mSelected >= 0) {
			transaction.hide(mFragments[mSelected]);
			((TextView) findViewById(TAB_IDS[mSelected])).setTextColor(getResources().getColor(R.color.font_black));
		}
		if (mFragments[index] == null) {
			// Any index other than 0, 1 or 2 builds MyFragment.
			mFragments[index] = index == 0 ? new IndexFragment() : index == 1 ? new AttentionFragment()
					: index == 2 ? new NearbyFragment() : new MyFragment();
			transaction.add(R.id.menu_content, mFragments[index]);
		} else {
			transaction.show(mFragments[index]);
		}
		transaction.commit();
		((TextView) findViewById(TAB_IDS[index])).setTextColor(getResources().getColor(R.color.font_green));
		mSelected = index;
	}
}
