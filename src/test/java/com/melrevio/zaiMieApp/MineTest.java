/*
 * Covers the user's own screens: editing the profile with a gallery pick, a crop and a city list;
 * a camera photo that survives the screen being recreated; the paged list of the user's replies;
 * signing out; and the settings switches. Each test signs in its own phone number. Child screens
 * are started from the intents the shadow records and answered through receiveResult or direct
 * onActivityResult calls. server.user(phone) returns the JSON object the server keeps for that
 * user, so fields can be read or seeded directly.
 */
package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.melrevio.zaiMieApp.activity.CityListActivity;
import com.melrevio.zaiMieApp.activity.MenuFragmentActivity;
import com.melrevio.zaiMieApp.activity.NewsWebActivity;
import com.melrevio.zaiMieApp.activity.PersonalInfoActivity;
import com.melrevio.zaiMieApp.activity.SettingActivity;
import com.melrevio.zaiMieApp.activity.UserReplyListActivity;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;
import com.melrevio.zaiMieApp.dao.IndexDao;
import com.melrevio.zaiMieApp.standin.ApiStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	private ApiStandIn server;
	private ZaiMieApplication app;
	private String phone;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.device();
		app = ZaiMieApplication.getInstance();
		phone = "13100000" + (System.nanoTime() % 1000);
		TestSupport.signIn(phone);
	}

	@Test
	public void savingPersonalInfoWithANewAvatarAndCity() throws Exception {
		PersonalInfoActivity screen = TestSupport.start(PersonalInfoActivity.class, new Intent());
		screen.findViewById(R.id.personalInfo_headerImg).performClick();
		// Item 1 of the avatar dialog leads to a gallery pick with ACTION_GET_CONTENT.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A real JPEG is written so that the Uri handed back points to a file that can be decoded.
		File picture = new File(Environment.getExternalStorageDirectory(), "me.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The pick is followed by a crop request, answered with the same file.
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		((EditText) screen.findViewById(R.id.personalInfo_nickName_text)).setText("新名字");
		screen.findViewById(R.id.personalInfo_sex_text).performClick();
		// Item 1 of the sex dialog shows up on the server as Sex 1.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		screen.findViewById(R.id.personalInfo_birthday_text).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so 2 is March, and the server stores 1991-3-9 without
		// zero padding.
		date.updateDate(1991, 2, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		screen.findViewById(R.id.personalInfo_address_text).performClick();
		Intent cities = shadowOf(screen).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), cities.getComponent().getClassName());
		CityListActivity cityList = TestSupport.start(cities);
		ListView list = (ListView) cityList.findViewById(R.id.list_list);
		// The city list loads five entries, and item 1 turns out as 上海 on the server.
		TestSupport.waitFor(() -> list.getCount() == 5);
		list.performItemClick(null, 1, 1);
		shadowOf(screen).receiveResult(cities, Activity.RESULT_OK, shadowOf(cityList).getResultIntent());

		TestSupport.titleButton(screen, "完成").performClick();
		TestSupport.waitFor(screen::isFinishing);
		JsonObject user = server.user(phone);
		assertEquals("新名字", user.get("NickName").getAsString());
		assertEquals(1, user.get("Sex").getAsInt());
		assertEquals("1991-3-9", user.get("Birthday").getAsString());
		assertEquals("上海", user.get("CityName").getAsString());
		String avatar = user.get("HeaderImage").getAsString();
		assertTrue(avatar, avatar.startsWith("http://images.example/") && avatar.endsWith(".jpg"));
		// The avatar URL's last segment must be a name the server received through an upload.
		assertTrue(server.uploaded(avatar.substring(avatar.lastIndexOf('/') + 1)));
		assertEquals("新名字", app.mAppContent.getNickName());
		assertEquals(avatar, app.mAppContent.getHeaderImage());
		assertEquals("上海", app.mAppContent.getUserCity());
		// The city id is not entered on this screen, yet app content must hold the same id as the
		// server.
		assertEquals("read when the screen opens again", user.get("CityId").getAsInt(), app.mAppContent.getCityId());
	}

	@Test
	public void aPhotoTakenWhileTheScreenIsRecreatedIsCroppedAndACropWithNothingIsLeftAlone() throws Exception {
		// Registers TestSupport.MediaScanner under MediaStore.AUTHORITY for the camera path below.
		Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
		ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class,
				new Intent(app, PersonalInfoActivity.class)).setup();
		controller.get().findViewById(R.id.personalInfo_themeImg).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// Item 0 of the theme dialog starts the camera, and EXTRA_OUTPUT names the file the photo
		// will be written to.
		Uri photo = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The screen is recreated before the photo exists, so it has to keep the output Uri across
		// recreation for the crop below to receive it.
		controller.recreate();
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			Bitmap.createBitmap(64, 42, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		PersonalInfoActivity screen = controller.get();
		// Request code 1 with null data is the camera's answer, so the photo can only be found
		// through the Uri the screen kept.
		screen.onActivityResult(1, Activity.RESULT_OK, null);
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals(photo, crop.getData());
		// aspectX 32 is the shape asked for the theme crop.
		assertEquals("the theme's shape", 32, crop.getIntExtra("aspectX", 0));

		// Code 3 with an empty Intent is a crop that returned nothing. The photo file is deleted
		// and the background stays an empty string.
		screen.onActivityResult(3, Activity.RESULT_OK, new Intent());
		assertFalse(new File(photo.getPath()).exists());
		assertEquals("", app.mAppContent.getBackgroundImage());
	}

	@Test
	public void myRepliesListTheRepliesWithTheirPostsInPages() {
		// Eleven replies: reply 0 goes to post 2 and replies 1 to 10 go to post 1. A page holds
		// 10, so one is left for the second page.
		for (int i = 0; i <= 10; i++) {
			com.melrevio.zaiMieApp.data.PostReplyRequestData reply = new com.melrevio.zaiMieApp.data.PostReplyRequestData();
			reply.setInUrl(true);
			reply.setPostsId(i == 0 ? 2 : 1);
			reply.setContent("回复" + i);
			new com.melrevio.zaiMieApp.communication.JSONAccessor(app, ApiAccessor.METHOD_POST).execute(reply);
		}
		UserReplyListActivity screen = TestSupport.start(UserReplyListActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.userReply_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
		list.setSelection(9);
		TestSupport.waitFor(() -> list.getLastVisiblePosition() == 9);
		long now = android.os.SystemClock.uptimeMillis();
		View pull = screen.findViewById(R.id.userReply_pullToRefreshView);
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 50, 400, 0));
		// Down at y 400 and move to y 100 with no up event, at the end of the list, is enough to
		// load the next page.
		pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 50, 100, 0));
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 11);
		View first = list.getAdapter().getView(0, null, list), last = list.getAdapter().getView(10, null, list);
		// Newest reply comes first. The last row is reply 0, on post 2, so its post opens
		// NewsWebActivity with postId 2.
		assertEquals("回复10", ((TextView) first.findViewById(R.id.userReply_text)).getText().toString());
		assertEquals("翠湖的海鸥回来了", ((TextView) first.findViewById(R.id.userReply_post_content)).getText().toString());
		assertEquals("周末去哪里玩？", ((TextView) last.findViewById(R.id.userReply_post_content)).getText().toString());
		last.findViewById(R.id.userReply_post).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getLongExtra("postId", 0));
	}

	@Test
	public void aReplyWhosePostIsGoneShowsNoPostAndCannotBeAnswered() {
		TestSupport.publish("马上就删");
		com.melrevio.zaiMieApp.data.PostReplyRequestData reply = new com.melrevio.zaiMieApp.data.PostReplyRequestData();
		reply.setInUrl(true);
		reply.setPostsId(server.newestPostId());
		reply.setContent("沙发");
		// The reply is sent before the post is deleted, so the list holds a reply whose post is
		// gone.
		new com.melrevio.zaiMieApp.communication.JSONAccessor(app, ApiAccessor.METHOD_POST).execute(reply);
		com.melrevio.zaiMieApp.data.DeletePostRequestData delete = new com.melrevio.zaiMieApp.data.DeletePostRequestData();
		delete.setPostsId(server.newestPostId());
		new com.melrevio.zaiMieApp.communication.JSONAccessor(app, ApiAccessor.METHOD_POST).execute(delete);

		UserReplyListActivity screen = TestSupport.start(UserReplyListActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.userReply_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		// A row without its post hides the post area, and its reply button starts nothing.
		assertEquals(View.GONE, row.findViewById(R.id.userReply_post).getVisibility());
		row.findViewById(R.id.userReply_btn).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void signingOutEmptiesTheUserAndTheCachedTables() throws Exception {
		TestSupport.start(MenuFragmentActivity.class, new Intent());
		IndexDao posts = new IndexDao(app.getDatabaseHelper());
		// countOf throws a checked SQLException, which the lambda cannot throw, so it is wrapped.
		// The wait makes sure the menu has cached posts, so that emptying them can be seen.
		TestSupport.waitFor(() -> {
			try {
				return posts.countOf() > 0;
			} catch (java.sql.SQLException e) {
				throw new RuntimeException(e);
			}
		});
		PersonalInfoActivity screen = TestSupport.start(PersonalInfoActivity.class, new Intent());
		screen.findViewById(R.id.personalInfo_exit).performClick();
		// Sign-out empties the session and sets the id to 0 but keeps the phone number.
		assertEquals("", app.mAppContent.getLoginSession());
		assertEquals(0, app.mAppContent.getId());
		assertEquals(phone, app.mAppContent.getPhoneNum());
		assertEquals(0, posts.countOf());
		Intent menu = shadowOf(screen).getNextStartedActivity();
		assertEquals(MenuFragmentActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(0, menu.getIntExtra("INTENT_SELECT_MENU", -1));
		// The screen reopens the menu at tab 0 and finishes with result code 400.
		assertEquals(400, shadowOf(screen).getResultCode());
	}

	@Test
	public void settingsSwitchImagesAndPushAndClearChatRecords() throws Exception {
		SettingActivity screen = TestSupport.start(SettingActivity.class, new Intent());
		((ToggleButton) screen.findViewById(R.id.setting_img_turn)).setChecked(true);
		// Checking the toggle turns image loading off, the reverse of the checked state.
		assertFalse(app.mAppContent.isLoadImgTurn());
		boolean[] called = { false };
		ImageLoaderHolder holder = new ImageLoaderHolder();
		holder.setImageUrl("http://images.example/never.jpg");
		holder.setImageName("never.jpg");
		holder.setImageView(new ImageView(app));
		// called becomes true only when the callback gets a null bitmap.
		new ImageLoader(app).loadImage(holder, (view, bitmap) -> called[0] = bitmap == null);
		assertTrue("no download while images are off", called[0]);

		((ToggleButton) screen.findViewById(R.id.setting_push_turn)).setChecked(true);
		assertFalse(app.mAppContent.isPushTurn());
		assertFalse(PushManager.getInstance().isPushTurnedOn());
		// A push arriving while push is off posts no notification.
		PushTest.push(app, "{\"NotifyTitle\":\"t\",\"NotifyDesc\":\"d\",\"Type\":\"1\",\"Id\":\"1\"}");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).size());
		((ToggleButton) screen.findViewById(R.id.setting_push_turn)).setChecked(false);
		assertTrue(PushManager.getInstance().isPushTurnedOn());

		// Seeds a SecretMessages array with one entry, so the confirm click is seen working when
		// the server empties it.
		server.user(phone).add("SecretMessages", new com.google.gson.JsonArray());
		server.user(phone).getAsJsonArray("SecretMessages").add("hi");
		screen.findViewById(R.id.setting_chatting_records).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.clear_confirm).performClick();
		TestSupport.waitFor(() -> server.user(phone).getAsJsonArray("SecretMessages").size() == 0);

		// Moves the clock on one second before the about click, after the earlier clicks on this
		// screen.
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
		screen.findViewById(R.id.setting_about).performClick();
		assertEquals("com.melrevio.zaiMieApp.activity.AboutActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
