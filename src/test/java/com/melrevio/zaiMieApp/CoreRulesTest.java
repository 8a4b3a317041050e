/*
 * Checks rules that sit below the screens: how the DAOs order rows, and the order in which
 * ImageLoader looks for a picture (memory cache, then the picture folder, then a download),
 * including its on/off image switch. The load helper turns the loader's callback into a blocking
 * call. It records the result in arrays the lambda can write to and waits on a flag. The image
 * tests get their bytes from keys given to TestSupport.upload and served under images.example.
 */
package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melrevio.zaiMieApp.common.ImageLoader;
import com.melrevio.zaiMieApp.common.ImageLoaderHolder;
import com.melrevio.zaiMieApp.common.Setting;
import com.melrevio.zaiMieApp.dao.AttentionDao;
import com.melrevio.zaiMieApp.dao.GameDao;
import com.melrevio.zaiMieApp.data.GetGameListResponseData;
import com.melrevio.zaiMieApp.data.GetUserAttentionResponseData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
	private ZaiMieApplication app;

	@Before
	public void setUp() {
		TestSupport.server();
		TestSupport.device();
		app = ZaiMieApplication.getInstance();
	}

	@Test
	public void daosOrderNewestIdFirstAndAttentionByPosition() throws Exception {
		GameDao games = new GameDao(app.getDatabaseHelper());
		// Ids are inserted out of order so that sorting by id, not insertion order, shows up;
		// highest id first gives 12, 7, 3.
		for (long id : new long[] { 3, 12, 7 }) {
			GetGameListResponseData game = new GetGameListResponseData();
			game.setId(id);
			games.create(game);
		}
		List<GetGameListResponseData> ordered = games.queryListOrderById();
		assertEquals(12, ordered.get(0).getId());
		assertEquals(3, ordered.get(2).getId());

		AttentionDao attention = new AttentionDao(app.getDatabaseHelper());
		// Each pair is an id and a position. Sorting positions 0, 1, 2 gives ids 2, 3, 1, which is
		// what the asserts expect.
		int[][] rows = { { 1, 2 }, { 2, 0 }, { 3, 1 } };
		for (int[] row : rows) {
			GetUserAttentionResponseData site = new GetUserAttentionResponseData();
			site.setId(row[0]);
			site.setPosition(row[1]);
			attention.create(site);
		}
		List<GetUserAttentionResponseData> sites = attention.queryListOrderByPosition();
		assertEquals(2, sites.get(0).getId());
		assertEquals(3, sites.get(1).getId());
		assertEquals(1, sites.get(2).getId());
	}

	private Bitmap[] load(ImageLoader loader, String url, String name) {
		// One-element arrays let the lambda write results, because it can only capture effectively
		// final locals.
		Bitmap[] result = { null };
		boolean[] called = { false };
		ImageLoaderHolder holder = new ImageLoaderHolder();
		holder.setImageUrl(url);
		holder.setImageName(name);
		holder.setImageView(new ImageView(app));
		loader.loadImage(holder, (view, bitmap) -> {
			result[0] = bitmap;
			called[0] = true;
		});
		// Waits on the called flag, not on the bitmap, because null is a valid answer when the
		// image switch is off and must still end the wait.
		TestSupport.waitFor(() -> called[0]);
		return result;
	}

	/** Uploads a picture to the stand-in, where it is served back by its key. */
	private String upload(String key) throws Exception {
		// A 4x4 PNG is enough to decode to a non-null bitmap.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		TestSupport.upload(key, png.toByteArray());
		return "http://images.example/" + key;
	}

	@Test
	public void imageLoaderTakesMemoryThenFileThenDownload() throws Exception {
		String url = upload("loader-" + System.nanoTime() + ".png");
		// The file name is the URL's last segment. The same name is given to the loader and looked
		// for in Setting.PICTURE_PATH.
		String name = url.substring(url.lastIndexOf('/') + 1);
		File file = new File(Setting.PICTURE_PATH, name);
		ImageLoader loader = new ImageLoader(app);

		// On the first load both the memory cache and the folder are empty, so the bitmap must
		// come from a download, which also writes the file.
		assertNotNull(load(loader, url, name)[0]);
		assertTrue("downloaded into the picture folder", file.length() > 0);

		Bitmap fromMemory = load(loader, url, name)[0];
		file.delete();
		// The == check needs the very same Bitmap instance. With the file deleted, only the memory
		// cache can supply it.
		assertTrue("the memory cache answers without the file", fromMemory == load(loader, url, name)[0]);

		File local = new File(Setting.PICTURE_PATH, "local.png");
		try (FileOutputStream out = new FileOutputStream(local)) {
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A new loader starts with an empty memory cache, and the missing key was never uploaded,
		// so a bitmap here can only come from local.png in the folder.
		assertNotNull("a file in the picture folder needs no download", load(new ImageLoader(app), "http://images.example/missing", "local.png")[0]);
	}

	@Test
	public void noDownloadWhileImageSwitchIsOff() throws Exception {
		String url = upload("off-" + System.nanoTime() + ".png");
		String name = url.substring(url.lastIndexOf('/') + 1);
		// The switch is global state on mAppContent. While it is off the callback still runs with
		// null and no file is written; it is switched back on so the last load can download.
		app.mAppContent.setLoadImgTurn(false);
		assertNull(load(new ImageLoader(app), url, name)[0]);
		assertTrue(!new File(Setting.PICTURE_PATH, name).exists());
		app.mAppContent.setLoadImgTurn(true);
		assertNotNull(load(new ImageLoader(app), url, name)[0]);
	}
}
