/*
 * Covers the post list on the menu's default tab: paging by pulling up, showing page one from the
 * local cache before the network answers, replies sent from a row and from the post page, and
 * saving pictures from the viewer into the album. Loading runs in the background, so almost every
 * check polls a condition through TestSupport.waitFor. One test holds back the AsyncTask runnables
 * to catch the screen before any network result arrives. The server is read back by post id to
 * confirm comment counts.
 */
package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevio.zaiMieApp.activity.MenuFragmentActivity;
import com.melrevio.zaiMieApp.activity.NewsWebActivity;
import com.melrevio.zaiMieApp.activity.ReplyActivity;
import com.melrevio.zaiMieApp.activity.ReplyNewsActivity;
import com.melrevio.zaiMieApp.activity.ViewPagerActivity;
import com.melrevio.zaiMieApp.common.Setting;
import com.melrevio.zaiMieApp.communication.JSONAccessor;
import com.melrevio.zaiMieApp.data.DeletePostRequestData;
import com.melrevio.zaiMieApp.data.GetPostsListResponseData;
import com.melrevio.zaiMieApp.standin.ApiStandIn;
import com.melrevio.zaiMieApp.view.PullToRefreshView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
	private ApiStandIn server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.device();
		TestSupport.signIn("13500000" + (System.nanoTime() % 1000));
	}

	/**
	 * Sends down, move and up events. Going from 600 to 300 drags upward, which at the end of the
	 * list asks for the next page.
	 */
	private static void drag(PullToRefreshView view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pagesLoadByPullingAndPageOneIsShownFromTheCacheFirst() {
		// Sixteen posts is one more than the 15 on the first page, so there is a second page to
		// load. Newest comes first, which is why 第15条 heads the list.
		for (int i = 0; i < 16; i++) {
			TestSupport.publish("第" + i + "条");
		}
		MenuFragmentActivity menu = TestSupport.start(MenuFragmentActivity.class, new Intent());
		ListView list = (ListView) menu.findViewById(R.id.index_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 15);
		assertEquals("第15条", ((GetPostsListResponseData) list.getAdapter().getItem(0)).getDetail());

		// The upward drag only loads more once the last row, position 14, is on screen.
		list.setSelection(14);
		TestSupport.waitFor(() -> list.getLastVisiblePosition() == 14);
		drag((PullToRefreshView) menu.findViewById(R.id.index_pullToRefreshView), 600, 300);
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 15);

		TestSupport.publish("新的一条");
		java.util.List<Runnable> held = new java.util.ArrayList<>();
		// From here on every AsyncTask is only collected, not run, so the new screen can show only
		// what it reads from the database.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		MenuFragmentActivity again = TestSupport.start(MenuFragmentActivity.class, new Intent());
		ListView cached = (ListView) again.findViewById(R.id.index_list);
		// Still 15 rows with 第15条 first, although 新的一条 is already on the server, so page one came
		// from the cache the first screen wrote.
		assertEquals(15, cached.getAdapter().getCount());
		assertEquals("第15条", ((GetPostsListResponseData) cached.getAdapter().getItem(0)).getDetail());
		ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		// The held tasks run on a real executor, and the list then refreshes to put the new post
		// on top.
		held.forEach(java.util.concurrent.Executors.newCachedThreadPool()::execute);
		TestSupport.waitFor(() -> "新的一条".equals(((GetPostsListResponseData) cached.getAdapter().getItem(0)).getDetail()));
	}

	@Test
	public void aReplyFromARowReachesTheServerAndCountsOnTheRow() {
		TestSupport.publish("求回复");
		MenuFragmentActivity menu = TestSupport.start(MenuFragmentActivity.class, new Intent());
		ListView list = (ListView) menu.findViewById(R.id.index_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0
				&& "求回复".equals(((GetPostsListResponseData) list.getAdapter().getItem(0)).getDetail()));
		// The post just published is the newest, and its id is used to read the comment count back
		// from the server.
		long postId = server.newestPostId();
		list.getAdapter().getView(0, null, list).findViewById(R.id.index_item_reply).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(ReplyActivity.class.getName(), open.getComponent().getClassName());

		ReplyActivity reply = TestSupport.start(open);
		((EditText) reply.findViewById(R.id.reply_content)).setText("我来了");
		TestSupport.titleButton(reply, "完成").performClick();
		TestSupport.waitFor(reply::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
		assertEquals(1, server.post(postId).get("CommentCount").getAsInt());

		// The reply screen's own result intent is passed back, and the row shows the count 评论 1
		// when it is built again.
		shadowOf(menu).receiveResult(open, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
		TextView count = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.index_item_reply);
		assertEquals("评论 1", count.getText().toString());

		// Second path: open the post page from the row, reply there, then go back.
		list.performItemClick(null, 0, 0);
		Intent read = shadowOf(menu).getNextStartedActivity();
		NewsWebActivity page = TestSupport.start(read);
		page.findViewById(R.id.threaddetail_reply_btn).performClick();
		Intent write = shadowOf(page).getNextStartedActivity();
		ReplyNewsActivity pageReply = TestSupport.start(write);
		((EditText) pageReply.findViewById(R.id.reply_content)).setText("再来");
		TestSupport.titleButton(pageReply, "完成").performClick();
		TestSupport.waitFor(pageReply::isFinishing);
		shadowOf(page).receiveResult(write, Activity.RESULT_OK, shadowOf(pageReply).getResultIntent());
		page.onBackPressed();
		// Only the page's result code is passed on, with no data, and the row's count is waited
		// for rather than read at once. The count is held as the string "2".
		shadowOf(menu).receiveResult(read, shadowOf(page).getResultCode(), null);
		TestSupport.waitFor(() -> "2".equals(((GetPostsListResponseData) list.getAdapter().getItem(0)).getCommentCount()));

		// Moves the clock on one second between the earlier row click and this one.
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
		list.getAdapter().getView(0, null, list).findViewById(R.id.index_item_reply).performClick();
		ReplyActivity late = TestSupport.start(shadowOf(menu).getNextStartedActivity());
		DeletePostRequestData delete = new DeletePostRequestData();
		delete.setPostsId(postId);
		// The post is deleted after the reply screen opens but before the reply is sent, so the
		// reply targets a post that no longer exists.
		new JSONAccessor(ZaiMieApplication.getInstance(), 1).execute(delete);
		((EditText) late.findViewById(R.id.reply_content)).setText("帖子已删");
		TestSupport.titleButton(late, "完成").performClick();
		TestSupport.waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
		// On failure the reply screen stays open after showing 评论失败.
		assertFalse(late.isFinishing());
	}

	/** Waits until the viewer's page shows its picture in place of the placeholder. */
	private static void waitForPicture(ViewPagerActivity viewer, int page) {
		// Each page is found by a tag equal to its index. The existing comment above says what is
		// waited for.
		ImageView shown = (ImageView) viewer.findViewById(R.id.viewPager).findViewWithTag(page);
		TestSupport.waitFor(() -> shadowOf(shown.getDrawable()).getCreatedFromResId() != R.drawable.folder);
	}

	@Test
	public void aPictureThatOnlyTheViewerHasLoadedIsSavedToo() throws Exception {
		String key = "viewer" + System.nanoTime() + ".jpg";
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The saved file is compared byte for byte with these bytes, so saving must copy what was
		// served, not re-encode the bitmap.
		Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		TestSupport.upload(key, jpeg.toByteArray());
		// The viewer is opened directly with one URL, so only the viewer has fetched this picture.
		ViewPagerActivity viewer = TestSupport.start(ViewPagerActivity.class, new Intent().putStringArrayListExtra("picUrl",
				new java.util.ArrayList<>(List.of("http://resource.app.example/" + key))));
		waitForPicture(viewer, 0);
		viewer.findViewById(R.id.textView1).performClick();
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(new File(Setting.PICTURE_SAVE, key).toPath()));
	}

	@Test
	public void eachPictureSavedFromTheViewerIsCopiedOnceIntoTheAlbum() throws Exception {
		// Two different keys, and widths 40 and 41 make the two JPEGs differ.
		String[] keys = { "saved" + System.nanoTime() + "a.jpg", "saved" + System.nanoTime() + "b.jpg" };
		byte[][] served = new byte[2][];
		for (int i = 0; i < 2; i++) {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			served[i] = jpeg.toByteArray();
			TestSupport.upload(keys[i], served[i]);
		}
		TestSupport.publish("两张图", "http://resource.app.example/" + keys[0], "http://resource.app.example/" + keys[1]);
		MenuFragmentActivity menu = TestSupport.start(MenuFragmentActivity.class, new Intent());
		ListView list = (ListView) menu.findViewById(R.id.index_list);
		// Also waits until the list has stored both pictures in PICTURE_PATH before the viewer
		// opens.
		TestSupport.waitFor(() -> list.getChildCount() > 0
				&& "两张图".equals(((GetPostsListResponseData) list.getAdapter().getItem(0)).getDetail())
				&& new File(Setting.PICTURE_PATH, keys[0]).exists() && new File(Setting.PICTURE_PATH, keys[1]).exists());
		GridView grid = (GridView) list.getChildAt(0).findViewById(R.id.index_item_grid);
		// Clicking grid cell 1 opens the viewer from the post's second picture.
		grid.performItemClick(null, 1, 1);
		ViewPagerActivity viewer = TestSupport.start(shadowOf(menu).getNextStartedActivity());

		ShadowContentResolver album = shadowOf(viewer.getContentResolver());
		// Visits page 1, then page 0 twice. Every save shows the toast and leaves the served bytes
		// in PICTURE_SAVE.
		for (int i : new int[] { 1, 0, 0 }) {
			((android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(i);
			waitForPicture(viewer, i);
			viewer.findViewById(R.id.textView1).performClick();
			assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
			assertArrayEquals(served[i], Files.readAllBytes(new File(Setting.PICTURE_SAVE, keys[i]).toPath()));
		}
		List<ShadowContentResolver.InsertStatement> inserted = album.getInsertStatements();
		// Three saves make only two album inserts, so saving page 0 a second time adds nothing.
		// Page 1 was saved first, so insert 1 belongs to keys[0].
		assertEquals(2, inserted.size());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserted.get(1).getUri());
		assertEquals(new File(Setting.PICTURE_SAVE, keys[0]).getPath(),
				inserted.get(1).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
	}
}
