package com.melrevio.zaiMieApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevio.zaiMieApp.activity.LoadingActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a person would, on its host: launcher screen, its timer, then each screen it
 * opens. Prints what each screen shows and saves a picture of it under target/screens/.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.server();
		TestSupport.device();
		Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		show(screen, "1-loading");
		if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
			show((AlertDialog) ShadowDialog.getLatestDialog());
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		screen = TestSupport.follow(screen);
		show(screen, "2-" + screen.getClass().getSimpleName());
		if (screen.findViewById(R.id.guide_start) != null) {
			android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.guide_pager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			TestSupport.waitFor(() -> true);
			show(screen, "3-guide-last");
			screen.findViewById(R.id.guide_start).performClick();
			screen = TestSupport.follow(screen);
		}
		Thread.sleep(1500);
		TestSupport.waitFor(() -> true);
		show(screen, "4-menu-index");
		int[] tabs = { R.id.menu_attention, R.id.menu_nearby, R.id.menu_my };
		String[] names = { "5-menu-attention", "6-menu-nearby", "7-menu-my" };
		for (int i = 0; i < tabs.length; i++) {
			screen.findViewById(tabs[i]).performClick();
			Thread.sleep(1000);
			TestSupport.waitFor(() -> true);
			show(screen, names[i]);
		}
		System.out.println("guid stored: " + ZaiMieApplication.getInstance().mAppContent.getGuid());
	}

	private static void show(AlertDialog dialog) {
		System.out.println("== dialog: " + texts(dialog.getWindow().getDecorView()));
	}

	static void show(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts(decor));
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return text.length() > 0 ? "[" + text + "] " : "";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
