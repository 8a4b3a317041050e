package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrevio.zaiMieApp.activity.MenuFragmentActivity;
import com.melrevio.zaiMieApp.activity.PostThreadActivity;
import com.melrevio.zaiMieApp.standin.ApiStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	private ApiStandIn server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.device();
		TestSupport.signIn("13600000" + (System.nanoTime() % 1000));
	}

	private void pickFromGallery(PostThreadActivity screen, String name) throws Exception {
		File picture = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		GridView grid = (GridView) screen.findViewById(R.id.gridView1);
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.image).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button2).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	@Test
	public void publishingTwoPicturesWithTheAddressHiddenReachesTheListTop() throws Exception {
		PostThreadActivity screen = TestSupport.start(PostThreadActivity.class, new Intent());
		pickFromGallery(screen, "a.jpg");
		pickFromGallery(screen, "b.jpg");
		screen.findViewById(R.id.hide).performClick();
		assertEquals("火星", ((TextView) screen.findViewById(R.id.lbs_text)).getText().toString());
		((EditText) screen.findViewById(R.id.editText1)).setText("湖边的日落");
		screen.findViewById(R.id.rightLine).performClick();
		TestSupport.waitFor(screen::isFinishing);
		assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		JsonObject post = server.post(server.newestPostId());
		assertEquals("湖边的日落", post.get("Detail").getAsString());
		assertEquals("火星", post.get("Address").getAsString());
		JsonArray images = post.getAsJsonArray("PostsImage");
		assertEquals(2, images.size());
		for (int i = 0; i < 2; i++) {
			String url = images.get(i).getAsJsonObject().get("Image").getAsString();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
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
	public void emptyTextSendsNothing() {
		long before = server.newestPostId();
		PostThreadActivity screen = TestSupport.start(PostThreadActivity.class, new Intent());
		screen.findViewById(R.id.rightLine).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> true);
		assertEquals(before, server.newestPostId());
	}
}
