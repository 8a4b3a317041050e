/*
 * Exercises the post page and the screens it leads to. The post content reaches the WebView as a
 * javascript:loadPosts(...) URL, and page actions go through the ZMBridge JavaScript interface:
 * opening a user's page, voting, favouriting, checking in and viewing pictures. Tests also cover
 * advert pages, replies loaded in pages and share targets. Robolectric's WebView runs no page, so
 * open fires onPageFinished by hand and waits for the loadPosts URL, and drawn parses that URL's
 * JSON argument so tests can read what the page was given. Tests that click the same button twice
 * advance the system clock one second between clicks.
 */
package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melrevio.zaiMieApp.activity.ImageDetailsActivity;
import com.melrevio.zaiMieApp.activity.NewsWebActivity;
import com.melrevio.zaiMieApp.activity.ReplyListAllActivity;
import com.melrevio.zaiMieApp.activity.ShareActivity;
import com.melrevio.zaiMieApp.activity.TaQzoneActivity;
import com.melrevio.zaiMieApp.common.Setting;
import com.melrevio.zaiMieApp.communication.JSONAccessor;
import com.melrevio.zaiMieApp.data.PostReplyRequestData;
import com.melrevio.zaiMieApp.standin.ApiStandIn;
import com.melrevio.zaiMieApp.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PostPageTest {
	private ApiStandIn server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.device();
		TestSupport.signIn("13400000" + (System.nanoTime() % 1000));
	}

	/** Opens a post the way a row does, and lets the page finish loading as the WebView would. */
	private NewsWebActivity open(long postId, int type) {
		NewsWebActivity page = TestSupport.start(NewsWebActivity.class,
				new Intent().putExtra("postId", postId).putExtra("postType", type));
		WebView web = (WebView) page.findViewById(R.id.threaddetail_webview);
		ShadowWebView shadow = shadowOf(web);
		shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
		TestSupport.waitFor(() -> shadow.getLastLoadedUrl().startsWith("javascript:loadPosts("));
		return page;
	}

	@Test
	public void readingAPostAndLikingIt() {
		TestSupport.publish("点赞我");
		long id = server.newestPostId();
		NewsWebActivity page = open(id, 1);
		WebView web = (WebView) page.findViewById(R.id.threaddetail_webview);
		String load = shadowOf(web).getLastLoadedUrl();
		// The loadPosts argument carries the post as JSON, with Detail holding the published text
		// and IsSayGood false for a post not yet liked; the session follows as the last argument
		// in single quotes.
		assertTrue(load, load.contains("\"Detail\":\"点赞我\"") && load.contains("\"IsSayGood\":false"));
		assertTrue(load.endsWith(",'" + ZaiMieApplication.getInstance().mAppContent.getLoginSession() + "')"));

		// The first click must switch the button image to threaddetail_zan_h and raise GoodCount
		// on the server to 1; the second click only shows a toast.
		page.findViewById(R.id.threaddetail_zan_btn).performClick();
		android.widget.ImageView zan = (android.widget.ImageView) page.findViewById(R.id.threaddetail_zan_btn);
		TestSupport.waitFor(() -> shadowOf(zan.getDrawable()).getCreatedFromResId() == R.drawable.threaddetail_zan_h);
		assertEquals(1, server.post(id).get("GoodCount").getAsInt());
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
		page.findViewById(R.id.threaddetail_zan_btn).performClick();
		assertEquals("已经点赞了", ShadowToast.getTextOfLatestToast());

		NewsWebActivity.JavaScriptInterface bridge = (NewsWebActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("ZMBridge");
		// Passes the id of the user with phone 13800000001 as a string; the bridge must start
		// TaQzoneActivity, whose list must hold two entries with the expected one first.
		bridge.pushToUser(String.valueOf(server.user("13800000001").get("Id").getAsLong()));
		TestSupport.waitFor(() -> true);
		Intent user = shadowOf(page).getNextStartedActivity();
		assertEquals(TaQzoneActivity.class.getName(), user.getComponent().getClassName());
		TaQzoneActivity zone = TestSupport.start(user);
		ListView posts = (ListView) zone.findViewById(R.id.list_list);
		TestSupport.waitFor(() -> posts.getAdapter().getCount() == 2);
		assertEquals("小王：公告：本周六路段施工", posts.getAdapter().getItem(0));
	}

	/** The post that the page's last loadPosts drew. */
	private static JsonObject drawn(WebView web) {
		// The JSON lies between "javascript:loadPosts(" and the last ",'" that opens the session
		// argument, so "javascript:loadPosts({...},'abc')" yields "{...}"; lastIndexOf keeps a
		// ",'" inside the JSON from cutting it short.
		String load = shadowOf(web).getLastLoadedUrl();
		return com.google.gson.JsonParser.parseString(load.substring("javascript:loadPosts(".length(), load.lastIndexOf(",'"))).getAsJsonObject();
	}

	@Test
	public void signingInReloadsThePageAndVoteFavouriteAndCheckInShowTheirResult() {
		String phone = "13400000" + (System.nanoTime() % 1000);
		// Starts signed out: the loaded URL must end in ",''", an empty session, and clicking like
		// must start a sign-in screen. The test signs in directly and returns RESULT_OK for that
		// screen, after which the page must load again with the new session.
		ZaiMieApplication.getInstance().mAppContent.clearUserInfo();
		NewsWebActivity page = open(2, 1);
		WebView web = (WebView) page.findViewById(R.id.threaddetail_webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(",'')"));
		page.findViewById(R.id.threaddetail_zan_btn).performClick();
		Intent login = shadowOf(page).getNextStartedActivity();
		TestSupport.signIn(phone);
		shadowOf(page).receiveResult(login, android.app.Activity.RESULT_OK, null);
		String session = ZaiMieApplication.getInstance().mAppContent.getLoginSession();
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl().endsWith(",'" + session + "')"));

		// Reads VoteCount of the second vote option; the postVote call must raise it by exactly
		// one in a later loadPosts.
		int votes = drawn(web).getAsJsonArray("PostsVote").get(1).getAsJsonObject().get("VoteCount").getAsInt();
		NewsWebActivity.JavaScriptInterface bridge = (NewsWebActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("ZMBridge");
		bridge.postVote("2", "2", "1");
		TestSupport.waitFor(() -> drawn(web).getAsJsonArray("PostsVote").get(1).getAsJsonObject().get("VoteCount").getAsInt() == votes + 1);
		bridge.collect("2");
		TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		bridge.iamHere("2");
		TestSupport.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anAdvertPostOpensItsPageWithoutTheSessionOrTheBridge() {
		// With postType 4 and a url extra, the page must load that URL as given, send no X-Token
		// header and register no ZMBridge interface.
		NewsWebActivity page = TestSupport.start(NewsWebActivity.class, new Intent().putExtra("postId", 2L)
				.putExtra("postType", 4).putExtra("url", "http://static.example/advert.html"));
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.threaddetail_webview));
		assertEquals("http://static.example/advert.html", web.getLastLoadedUrl());
		assertFalse(web.getLastAdditionalHttpHeaders().containsKey("X-Token"));
		assertNull(web.getJavascriptInterface("ZMBridge"));
	}

	@Test
	public void savingFromThePostsPicturesCopiesEachOriginal() throws Exception {
		// Two JPEGs of 40x30 and 41x30 are used so their bytes differ, uploaded under keys made
		// unique by nanoTime. The first URL is given to postImages with an "?imageView2/w/200"
		// query and the second without one. Each saved file under Setting.PICTURE_SAVE is named
		// after the last path segment and must match the uploaded bytes, so the original picture
		// is saved, not the sized view.
		String[] urls = new String[2];
		byte[][] served = new byte[2][];
		for (int i = 0; i < 2; i++) {
			java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
			android.graphics.Bitmap.createBitmap(40 + i, 30, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
			served[i] = jpeg.toByteArray();
			String key = "original" + System.nanoTime() + i + ".jpg";
			TestSupport.upload(key, served[i]);
			urls[i] = "http://resource.app.example/" + key;
		}
		NewsWebActivity page = open(2, 1);
		NewsWebActivity.JavaScriptInterface bridge = (NewsWebActivity.JavaScriptInterface)
				shadowOf((WebView) page.findViewById(R.id.threaddetail_webview)).getJavascriptInterface("ZMBridge");
		bridge.postImages("[\"" + urls[0] + "?imageView2/w/200\",\"" + urls[1] + "\"]", "0");
		TestSupport.waitFor(() -> true);
		ImageDetailsActivity viewer = TestSupport.start(shadowOf(page).getNextStartedActivity());
		viewer.findViewById(R.id.image_details_upload_btn).performClick();
		TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.image_details_view_pager);
		pager.setCurrentItem(1);
		// The save on page 1 is only tried once the image tagged 1 holds a bitmap;
		// ShadowToast.reset clears the first toast, so the assert below sees a new one.
		TestSupport.waitFor(() -> ((android.widget.ImageView) pager.findViewWithTag(1)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		ShadowToast.reset();
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
		viewer.findViewById(R.id.image_details_upload_btn).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 2; i++) {
			assertArrayEquals(served[i], java.nio.file.Files.readAllBytes(new java.io.File(Setting.PICTURE_SAVE,
					urls[i].substring(urls[i].lastIndexOf('/') + 1)).toPath()));
		}
	}

	@Test
	public void repliesLoadInPagesOfTen() {
		TestSupport.publish("很多回复");
		long id = server.newestPostId();
		// Posts 12 replies. The reply list must first show 11 adapter rows and 13 once a drag asks
		// for more.
		for (int i = 0; i < 12; i++) {
			PostReplyRequestData reply = new PostReplyRequestData();
			reply.setInUrl(true);
			reply.setPostsId(id);
			reply.setContent("回复" + i);
			new JSONAccessor(ZaiMieApplication.getInstance(), 1).execute(reply);
		}
		ReplyListAllActivity list = TestSupport.start(ReplyListAllActivity.class, new Intent().putExtra("postId", id));
		ListView view = (ListView) list.findViewById(R.id.threadReply_list);
		TestSupport.waitFor(() -> view.getAdapter().getCount() == 11);
		view.setSelection(10);
		TestSupport.waitFor(() -> view.getLastVisiblePosition() == 10);
		PullToRefreshView pull = (PullToRefreshView) list.findViewById(R.id.threadReply_pullToRefreshView);
		long now = android.os.SystemClock.uptimeMillis();
		// After the last row is scrolled into view, a press at y 400 followed by a move to y 100
		// is a 300 pixel upward drag from the bottom of the list.
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 400, 0));
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 50, 100, 0));
		TestSupport.waitFor(() -> view.getAdapter().getCount() == 13);
	}

	@Test
	public void theShareChoiceGoesToItsTarget() {
		TestSupport.publish("分享我");
		long id = server.newestPostId();
		NewsWebActivity page = open(id, 1);
		// Each target is an index into names, so 2, 4 and 0 pick the three share names and the
		// empty entries are never used.
		int[] targets = { 2, 4, 0 };
		String[] names = { "微信", "", "新浪微博", "", "QQ" };
		for (int target : targets) {
			org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
			page.findViewById(R.id.threaddetail_share_btn).performClick();
			GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
			int position = -1;
			// Finds the cell whose shareText equals the wanted name; position stays -1 if none
			// matches.
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View cell = grid.getAdapter().getView(i, null, grid);
				CharSequence name = ((android.widget.TextView) cell.findViewById(R.id.shareText)).getText();
				if (names[target].contentEquals(name)) {
					position = i;
				}
			}
			grid.performItemClick(null, position, position);
			TestSupport.waitFor(() -> true);
			// Target 2 must start ShareActivity with sendTo 0, and target 4 must show the QQ
			// toast; target 0 is checked only through the count below.
			if (target == 2) {
				Intent share = shadowOf(page).getNextStartedActivity();
				assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
				assertEquals(0, share.getIntExtra("sendTo", -1));
			} else if (target == 4) {
				assertEquals("已成功分享至QQ好友", ShadowToast.getTextOfLatestToast());
			}
		}
		// Each of the three shares must be counted on the server, giving ShareCount 3.
		TestSupport.waitFor(() -> server.post(id).has("ShareCount") && server.post(id).get("ShareCount").getAsInt() == 3);
	}
}
