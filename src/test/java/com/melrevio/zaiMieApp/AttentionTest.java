/*
 * Drives the followed-sites tab of MenuFragmentActivity from start to finish against the
 * ApiStandIn server and the local attention table. Each test signs in its own phone number in
 * setUp and opens the tab with INTENT_SELECT_MENU set to 1. After each step it checks three things
 * together: the server's follow list for that phone, the AttentionDao row count, and the grid's
 * adapter count. The shadowed menu only records the child screens it starts, so the test starts
 * each one from the recorded intent and hands its result back through receiveResult.
 */
package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.melrevio.zaiMieApp.activity.AddAttentionActivity;
import com.melrevio.zaiMieApp.activity.EditAttentionActivity;
import com.melrevio.zaiMieApp.activity.MenuFragmentActivity;
import com.melrevio.zaiMieApp.activity.OtherWebActivity;
import com.melrevio.zaiMieApp.dao.AttentionDao;
import com.melrevio.zaiMieApp.data.GetUserAttentionResponseData;
import com.melrevio.zaiMieApp.standin.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttentionTest {
	/**
	 * Shared server object from TestSupport; follows(phone) reads back the site ids the app sent
	 * for this user.
	 */
	private ApiStandIn server;
	private String phone;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.device();
		// The nanoTime remainder is 0 to 999, so the number usually differs between tests, and
		// every server lookup below is keyed by it.
		phone = "13300000" + (System.nanoTime() % 1000);
		TestSupport.signIn(phone);
	}

	private MenuFragmentActivity openTab() {
		// Value 1 of INTENT_SELECT_MENU selects the site grid. IndexTest starts the menu with no
		// extra and gets the post list instead.
		return TestSupport.start(MenuFragmentActivity.class, new Intent().putExtra("INTENT_SELECT_MENU", 1));
	}

	/**
	 * Builds a fresh cell from the adapter instead of reading a laid-out child, so it works before
	 * the grid has been measured; passing null means no view is recycled.
	 */
	private static View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	/**
	 * Counts rows directly through the app's database helper, so assertions see what the screens
	 * stored rather than what the grid shows.
	 */
	private long rows() throws Exception {
		return new AttentionDao(ZaiMieApplication.getInstance().getDatabaseHelper()).countOf();
	}

	@Test
	public void addingTwoSitesAndRemovingOne() throws Exception {
		MenuFragmentActivity menu = openTab();
		GridView grid = (GridView) menu.findViewById(R.id.gridView1);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		// With nothing followed the grid still holds one cell, which acts as the add button, so
		// every grid count below is the number of sites plus one.
		assertEquals(1, grid.getAdapter().getCount());
		menu.findViewById(R.id.right_line).performClick();
		// The edit control starts nothing while no site is followed.
		assertEquals("nothing to edit", null, shadowOf(menu).getNextStartedActivity());

		// Cell 0 is the add cell only while the list is empty; later in this test cell 0 is a site
		// and opens OtherWebActivity instead.
		cell(grid, 0).findViewById(R.id.image).performClick();
		Intent addIntent = shadowOf(menu).getNextStartedActivity();
		assertEquals(AddAttentionActivity.class.getName(), addIntent.getComponent().getClassName());
		Activity add = TestSupport.start(addIntent);
		ListView sites = (ListView) add.findViewById(R.id.list_list);
		TestSupport.waitFor(() -> sites.getAdapter() != null && sites.getAdapter().getCount() == 4);
		// Positions 0 and 2 come back from the server as ids [1,3], so in this list position p
		// holds id p+1.
		sites.setItemChecked(0, true);
		sites.setItemChecked(2, true);
		TestSupport.titleButton(add, "完成").performClick();
		TestSupport.waitFor(add::isFinishing);
		// Spaces are stripped so the check does not depend on how the list prints, and the ids
		// appear in the order they were checked.
		assertEquals("[1,3]", server.follows(phone).toString().replace(" ", ""));
		assertEquals(2, rows());
		// The grid only refreshes when the add screen's result arrives, so its count is checked
		// after this call. With two sites plus the add cell the count is 3.
		shadowOf(menu).receiveResult(addIntent, Activity.RESULT_OK, null);
		assertEquals(3, grid.getAdapter().getCount());

		menu.findViewById(R.id.right_line).performClick();
		Intent editIntent = shadowOf(menu).getNextStartedActivity();
		assertEquals(EditAttentionActivity.class.getName(), editIntent.getComponent().getClassName());
		Activity edit = TestSupport.start(editIntent);
		((ListView) edit.findViewById(R.id.list_list)).setItemChecked(0, true);
		// Deleting the edit list's first row removes id 1 and leaves [3], so the edit list starts
		// with the earliest follow.
		TestSupport.titleButton(edit, "删除").performClick();
		TestSupport.waitFor(edit::isFinishing);
		assertEquals("[3]", server.follows(phone).toString().replace(" ", ""));
		assertEquals(1, rows());
		shadowOf(menu).receiveResult(editIntent, Activity.RESULT_OK, null);
		assertEquals(2, grid.getAdapter().getCount());

		// Cell 0 is now the one remaining site, id 3, and its name 公交 is passed on as the title
		// extra.
		cell(grid, 0).findViewById(R.id.image).performClick();
		Intent site = shadowOf(menu).getNextStartedActivity();
		assertEquals(OtherWebActivity.class.getName(), site.getComponent().getClassName());
		assertEquals("公交", site.getStringExtra("title"));
	}

	@Test
	public void aSiteFollowedBeforeSigningInIsStoredWithTheAddedOne() throws Exception {
		// Sends a follow for id 3 through the JSONAccessor and then clears the user info, so the
		// tab opens signed out while that follow exists.
		com.melrevio.zaiMieApp.data.PostUserAttentionRequestData follow = new com.melrevio.zaiMieApp.data.PostUserAttentionRequestData();
		follow.setAttentionIdArr("3");
		new com.melrevio.zaiMieApp.communication.JSONAccessor(ZaiMieApplication.getInstance(), 1).execute(follow);
		ZaiMieApplication.getInstance().mAppContent.clearUserInfo();
		MenuFragmentActivity menu = openTab();
		GridView grid = (GridView) menu.findViewById(R.id.gridView1);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		// Signs in again after the tab is already open; the add screen then shows id 3, at
		// position 2, as checked.
		TestSupport.signIn(phone);
		cell(grid, 0).findViewById(R.id.image).performClick();
		Intent addIntent = shadowOf(menu).getNextStartedActivity();
		Activity add = TestSupport.start(addIntent);
		ListView sites = (ListView) add.findViewById(R.id.list_list);
		TestSupport.waitFor(() -> sites.getAdapter() != null && sites.getAdapter().getCount() == 4);
		assertEquals(true, sites.isItemChecked(2));
		sites.setItemChecked(1, true);
		TestSupport.titleButton(add, "完成").performClick();
		TestSupport.waitFor(add::isFinishing);
		// The earlier follow stays first, and position 1, id 2, is added after it.
		assertEquals("[3,2]", server.follows(phone).toString().replace(" ", ""));
		shadowOf(menu).receiveResult(addIntent, Activity.RESULT_OK, null);
		assertEquals(3, grid.getAdapter().getCount());
		// The grid puts 天气, the site just checked, before 公交 (id 3), so the grid's order is not
		// the server's [3,2].
		assertEquals("天气", ((android.widget.TextView) cell(grid, 0).findViewById(R.id.attentionName)).getText().toString());
		assertEquals("公交", ((android.widget.TextView) cell(grid, 1).findViewById(R.id.attentionName)).getText().toString());
	}

	@Test
	public void storedSitesAreShownWithoutAskingTheServer() throws Exception {
		// Stores a row directly in the attention table, with no follow on the server for this
		// phone.
		GetUserAttentionResponseData stored = new GetUserAttentionResponseData();
		stored.setId(4);
		stored.setName("美食");
		new AttentionDao(ZaiMieApplication.getInstance().getDatabaseHelper()).create(stored);
		MenuFragmentActivity menu = openTab();
		GridView grid = (GridView) menu.findViewById(R.id.gridView1);
		// Read at once with no waitFor, so the stored row must be shown as soon as the tab starts.
		// The count is that one site plus the add cell.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("美食", ((android.widget.TextView) cell(grid, 0).findViewById(R.id.attentionName)).getText().toString());
	}
}
