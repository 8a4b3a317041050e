/*
 * Drives the nearby tab of the menu screen against the server object from TestSupport. It checks
 * three things: people are listed nearest first, a freshly published post with a photo shows on
 * the photo page and opens the post screen, and a shake reloads the list for a new location. It
 * also checks that the mark on the game entry hides once the game list has been seen and comes
 * back after a game is added. Each test signs in first. It then opens the tab through openTab,
 * which holds until the app's stored longitude equals TestSupport.LON, so the location is in place
 * before any list is read.
 */
package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melrevio.zaiMieApp.activity.GameListActivity;
import com.melrevio.zaiMieApp.activity.MenuFragmentActivity;
import com.melrevio.zaiMieApp.activity.NewsWebActivity;
import com.melrevio.zaiMieApp.data.NearByPostsResponseData;
import com.melrevio.zaiMieApp.standin.ApiStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
	private ApiStandIn server;
	private ZaiMieApplication app;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.device();
		app = ZaiMieApplication.getInstance();
		// The phone number is "13200000" followed by the value of System.nanoTime() % 1000, so
		// separate runs usually sign in as different users.
		TestSupport.signIn("13200000" + (System.nanoTime() % 1000));
	}

	private MenuFragmentActivity openTab() {
		// INTENT_SELECT_MENU with value 2 selects the tab these tests read; the wait after it
		// keeps callers from reading lists built before the location arrived.
		MenuFragmentActivity menu = TestSupport.start(MenuFragmentActivity.class, new Intent().putExtra("INTENT_SELECT_MENU", 2));
		TestSupport.waitFor(() -> String.valueOf(TestSupport.LON).equals(app.mAppContent.getmLoctionLon()));
		return menu;
	}

	/**
	 * Builds every cell through the adapter with no recycled view and joins the attentionName
	 * texts with single spaces in list order, so two people give "A B"; trim drops the trailing
	 * space, and an empty adapter gives "".
	 */
	private static String names(GridView grid) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.attentionName)).getText()).append(' ');
		}
		return out.toString().trim();
	}

	/**
	 * Index is the child position in the ViewPager, 0 for the people page and 1 for the photo page
	 * as the tests use it; it only works once the pager has created that child, since getChildAt
	 * otherwise returns null.
	 */
	private static GridView page(MenuFragmentActivity menu, int index) {
		ViewPager pager = (ViewPager) menu.findViewById(R.id.mViewPager);
		return (GridView) pager.getChildAt(index).findViewById(R.id.nearby_grid);
	}

	@Test
	public void peopleNearestFirstAndPhotosOfNearbyPosts() throws Exception {
		// Publishes directly over HTTP with the signed-in session in X-Token and coordinates in
		// GPS_X and GPS_Y; the 200 check comes before newestPostId so the id read belongs to this
		// post.
		HttpURLConnection conn = (HttpURLConnection) new URL("http://api.app.example/api/Posts/PublishPosts").openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("X-Token", app.mAppContent.getLoginSession());
		conn.getOutputStream().write(("{\"Content\":\"附近的照片\",\"GPS_X\":\"102.7121\",\"GPS_Y\":\"25.0401\",\"PostType\":1,"
				+ "\"Image\":[\"http://resource.app.example/near.jpg\"]}").getBytes("UTF-8"));
		assertEquals(200, conn.getResponseCode());
		long postId = server.newestPostId();

		MenuFragmentActivity menu = openTab();
		// The first page must list both people in exactly this order, which is the nearest-first
		// order for the location set up by TestSupport.
		TestSupport.waitFor(() -> names(page(menu, 0)).equals("小王 阿丽"));
		GridView photos = page(menu, 1);
		TestSupport.waitFor(() -> photos.getAdapter().getCount() > 0);
		int mine = 0;
		// Scans the photo page for the entry whose PostsId equals the new post id; the loop has no
		// bound, so if the post is missing it runs past the end and getItem fails.
		while (!String.valueOf(postId).equals(((NearByPostsResponseData.NearByPostsData) photos.getAdapter().getItem(mine)).getPostsId())) {
			mine++;
		}
		photos.performItemClick(null, mine, mine);
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(postId, open.getLongExtra("postId", 0));
	}

	@Test
	public void aShakeRefreshesThePageShown() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		MenuFragmentActivity menu = openTab();
		TestSupport.waitFor(() -> names(page(menu, 0)).equals("小王 阿丽"));

		// Moves the stored location before the shake. The two readings, with x going from 0 to 60
		// and real time passing between them, make the listener see a shake. Advancing the clock
		// two seconds lets the refresh it schedules run, after which the same two people must
		// appear in reverse order.
		app.mAppContent.setLocationInfo("102.89", "25.19", "");
		for (float x : new float[] { 0, 60 }) {
			Thread.sleep(100);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { x, 0, 0 }).setTimestamp(0).build());
		}
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		TestSupport.waitFor(() -> names(page(menu, 0)).equals("阿丽 小王"));
	}

	@Test
	public void theNewMarkShowsUntilTheListIsSeenAndComesBackWithANewGame() {
		MenuFragmentActivity menu = openTab();
		View gameNew = menu.findViewById(R.id.textView8);
		// textView8 is the mark on the game entry; it must be visible on first open and gone as
		// soon as gameLayout is clicked, before the game list has even loaded.
		TestSupport.waitFor(() -> gameNew.getVisibility() == View.VISIBLE);
		menu.findViewById(R.id.gameLayout).performClick();
		assertEquals(View.GONE, gameNew.getVisibility());
		Intent list = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameListActivity.class.getName(), list.getComponent().getClassName());
		GameListActivity games = TestSupport.start(list);
		TestSupport.waitFor(() -> ((android.widget.ListView) games.findViewById(R.id.list_list)).getCount() > 0);

		View seen = openTab().findViewById(R.id.textView8);
		// An always-true condition makes waitFor return at its first check; the reopened tab must
		// already keep the mark hidden at that point.
		TestSupport.waitFor(() -> true);
		assertEquals(View.GONE, seen.getVisibility());
		// Adding a game to the server must bring the mark back on the next open of the tab.
		server.addGame("新游戏", "http://static.example/games/new.html");
		View again = openTab().findViewById(R.id.textView8);
		TestSupport.waitFor(() -> again.getVisibility() == View.VISIBLE);
	}
}
