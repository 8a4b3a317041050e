/*
 * Publishes a post from PostThreadActivity and a report from PostObserveActivity, each with one
 * camera picture and one gallery picture, then checks what the server stored and what the home
 * list shows. photoAcrossARecreation recreates the screen between starting the camera and getting
 * its result, so the photo must still land on the rebuilt screen. pickFromGallery adds a second
 * picture carrying an EXIF orientation, and preview reads a grid cell's bitmap to check that it
 * was turned. publishAgainAfterARefusal sends once with a replaced session, expects the refusal,
 * signs in and sends again.
 */
package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrevio.zaiMieApp.activity.MenuFragmentActivity;
import com.melrevio.zaiMieApp.activity.PostObserveActivity;
import com.melrevio.zaiMieApp.activity.PostThreadActivity;
import com.melrevio.zaiMieApp.standin.ApiStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	private ApiStandIn server;

	private String phone;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.device();
		phone = "13600000" + (System.nanoTime() % 1000);
		TestSupport.signIn(phone);
	}

	/** Picks a 40x30 photo, taken with the given EXIF orientation (null for none), from the gallery. */
	private void pickFromGallery(Activity screen, String name, String orientation) throws Exception {
		// Writes a 40x30 JPEG into external storage, then sets the orientation tag if one is
		// given.
		File picture = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		if (orientation != null) {
			ExifInterface exif = new ExifInterface(picture.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
			exif.saveAttributes();
		}
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		// The grid's last cell opens the source dialog; button2 there must start ACTION_PICK, and
		// the result hands back the file's URI.
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button2).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** Takes a photo with the camera while the system recreates the screen, and returns the screen that gets it. */
	private static <T extends Activity> T photoAcrossARecreation(Class<T> type) throws Exception {
		// The content provider is registered under MediaStore.AUTHORITY before the screen starts;
		// button1 must start a camera intent whose EXTRA_OUTPUT Uri tells where the photo is
		// written.
		Robolectric.setupContentProvider(TestSupport.MediaScanner.class, MediaStore.AUTHORITY);
		ActivityController<T> controller = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.gridView1);
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		Intent camera = shadowOf(controller.get()).getNextStartedActivity();
		// The recreation comes before the file is written and the result delivered, and both go to
		// the new controller.get().
		controller.recreate();
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
		return controller.get();
	}

	/** The preview of the picture at this place in the screen's grid. */
	private static Bitmap preview(Activity screen, int index) {
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		View cell = grid.getAdapter().getView(index, null, grid).findViewById(R.id.image);
		// The cell's background must be a BitmapDrawable; any other drawable makes the cast fail.
		return ((BitmapDrawable) cell.getBackground()).getBitmap();
	}

	/**
	 * Publishes with a session that a sign-in elsewhere has replaced, which the server refuses, then signs in
	 * anew and publishes again, as the refusal tells the user to.
	 */
	private void publishAgainAfterARefusal(Activity screen) {
		ZaiMieApplication app = ZaiMieApplication.getInstance();
		// Keeps the current session, signs in again so the server issues a new one, then restores
		// the old one, so the next send uses a session the server has replaced.
		String replaced = app.mAppContent.getLoginSession();
		TestSupport.signIn(phone);
		app.mAppContent.setLoginSession(replaced);
		screen.findViewById(R.id.rightLine).performClick();
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("帐号登录授权错误"));
		TestSupport.signIn(phone);
		screen.findViewById(R.id.rightLine).performClick();
		// A successful send must finish the screen with a toast and RESULT_OK.
		TestSupport.waitFor(screen::isFinishing);
		assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void publishingTwoPicturesWithTheAddressHiddenReachesTheListTop() throws Exception {
		PostThreadActivity screen = photoAcrossARecreation(PostThreadActivity.class);
		pickFromGallery(screen, "a.jpg", "8");
		// Index 1 is the gallery picture, since the camera picture fills index 0; EXIF orientation
		// 8 is a quarter turn, so the 40x30 picture's preview must be 40 high.
		assertEquals("turned a quarter to stand upright", 40, preview(screen, 1).getHeight());
		// Hiding the address must replace the location text with a fixed label, which the server
		// then stores as Address.
		screen.findViewById(R.id.hide).performClick();
		assertEquals("火星", ((TextView) screen.findViewById(R.id.lbs_text)).getText().toString());
		((EditText) screen.findViewById(R.id.editText1)).setText("湖边的日落");
		publishAgainAfterARefusal(screen);

		JsonObject post = server.post(server.newestPostId());
		assertEquals("湖边的日落", post.get("Detail").getAsString());
		assertEquals("火星", post.get("Address").getAsString());
		JsonArray images = post.getAsJsonArray("PostsImage");
		assertEquals(2, images.size());
		for (int i = 0; i < 2; i++) {
			String url = images.get(i).getAsJsonObject().get("Image").getAsString();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Each stored image URL must be served with status 200 and a body that is not empty.
			assertEquals(url, 200, conn.getResponseCode());
			assertTrue(conn.getInputStream().readAllBytes().length > 0);
		}

		MenuFragmentActivity menu = TestSupport.start(MenuFragmentActivity.class, new Intent());
		ListView list = (ListView) menu.findViewById(R.id.index_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0
				&& "湖边的日落".equals(((com.melrevio.zaiMieApp.data.GetPostsListResponseData) list.getAdapter().getItem(0)).getDetail()));
		GridView pictures = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.index_item_grid);
		assertEquals(2, pictures.getAdapter().getCount());
	}

	@Test
	public void reportingWithPicturesReachesTheServerUnderTheFirstDepartment() throws Exception {
		PostObserveActivity screen = photoAcrossARecreation(PostObserveActivity.class);
		TextView department = (TextView) screen.findViewById(R.id.chooseDepart);
		// The department label must start with "#"; the server's DepartmentName is that label
		// without the "#", and the report is stored with PostsType 3.
		TestSupport.waitFor(() -> department.getText().toString().startsWith("#"));
		pickFromGallery(screen, "c.jpg", "3");
		// EXIF orientation 3 is a half turn, so the preview keeps its width of 40.
		assertEquals("turned upside down, still wide", 40, preview(screen, 1).getWidth());
		((EditText) screen.findViewById(R.id.editText1)).setText("路灯坏了");
		publishAgainAfterARefusal(screen);

		JsonObject post = server.post(server.newestPostId());
		assertEquals("路灯坏了", post.get("Detail").getAsString());
		assertEquals(3, post.get("PostsType").getAsInt());
		assertEquals(department.getText().toString(), "#" + post.get("DepartmentName").getAsString());
		assertEquals(2, post.getAsJsonArray("PostsImage").size());
	}

	@Test
	public void emptyTextSendsNothing() {
		long before = server.newestPostId();
		PostThreadActivity screen = TestSupport.start(PostThreadActivity.class, new Intent());
		// With no text, the screen must show a toast, and the newest post id must not change.
		screen.findViewById(R.id.rightLine).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> true);
		assertEquals(before, server.newestPostId());
	}
}
