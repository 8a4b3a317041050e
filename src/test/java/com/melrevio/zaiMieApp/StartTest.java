package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.melrevio.zaiMieApp.activity.GuideActivity;
import com.melrevio.zaiMieApp.activity.LoadingActivity;
import com.melrevio.zaiMieApp.activity.MenuFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.server();
		TestSupport.device();
	}

	@Test
	public void firstLaunchShowsGuideThenMenuAndLaterLaunchGoesStraightToMenu() {
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals("860000000000001", ZaiMieApplication.getInstance().mAppContent.getGuid());
		Activity guide = TestSupport.follow(loading);
		assertEquals(GuideActivity.class, guide.getClass());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.guide_start).performClick();
		Activity menu = TestSupport.follow(guide);
		assertEquals(MenuFragmentActivity.class, menu.getClass());
		assertNotNull(menu.findViewById(R.id.index_list));
		assertFalse(ZaiMieApplication.getInstance().mAppContent.isFirstLogin());

		Activity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(MenuFragmentActivity.class, TestSupport.follow(again).getClass());
	}

	@Test
	public void closingTheGpsPromptWithBackStillGoesOnToTheGuide() {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		org.robolectric.Shadows.shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
				.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
		assertEquals(GuideActivity.class, TestSupport.follow(loading).getClass());
	}

	@Test
	public void menuExtraPicksTheTab() {
		MenuFragmentActivity menu = TestSupport.start(MenuFragmentActivity.class,
				new android.content.Intent().putExtra("INTENT_SELECT_MENU", 3));
		assertNotNull(menu.findViewById(R.id.my_personal_info));
		assertEquals(null, menu.findViewById(R.id.index_list));
	}
}
