/*
 * Holds the state shared by every screen. onCreate publishes the single instance both through
 * getInstance and through the static field on BaseFragmentActivity, then builds AppContent, fills
 * the Setting paths and screen size, and starts the push SDK. Activities read these fields as soon
 * as they are created, so all of this must be in place before any of them runs. The database
 * helper is built on its first request and then reused.
 */
package com.melrevio.zaiMieApp;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.igexin.sdk.PushManager;
import com.melrevio.zaiMieApp.activity.BaseFragmentActivity;
import com.melrevio.zaiMieApp.common.AppContent;
import com.melrevio.zaiMieApp.common.Setting;
import com.melrevio.zaiMieApp.database.DatabaseHelper;

/**
 * 应用入口：保存全局状态、设置目录并启动推送
 */
public class ZaiMieApplication extends Application {

	/**
	 * Set in onCreate and null before it runs.
	 */
	private static ZaiMieApplication mInstance;

	public AppContent mAppContent;
	/** 主界面已启动 */
	public boolean stepMain = false;
	/** 用户离开了应用（按了Home键） */
	public boolean isHomeKeyDown = false;

	private DatabaseHelper mDatabaseHelper;

	public static ZaiMieApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		BaseFragmentActivity.mApplication = this;
		mAppContent = new AppContent(this);

		// Every app folder sits in a directory named after the package on external storage, for
		// example <external>/<package>/picture. Only PICTURE_SAVE uses the shared Pictures
		// directory instead.
		String root = Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName();
		Setting.PICTURE_PATH = root + "/picture";
		Setting.PICTURE_TEMP = root + "/picture_temp";
		Setting.SMALL_PICTURE_TEMP = root + "/small_picture_temp";
		Setting.POST_PHOTO_TEMP = root + "/post_photo_temp";
		Setting.POST_PICTURE_TEMP = root + "/post_picture_temp";
		Setting.POST_PHOTO_PATH = root + "/post_photo";
		Setting.REPLY_PICTURE_TEMP = root + "/reply_picture_temp";
		Setting.ADV_PICTURE_SAVE = root + "/adv";
		Setting.PICTURE_SAVE = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
		Setting.APK_SAVE = root + "/apk";

		// The pixel size is read once at startup. RegisterActivity later sends it as width*height.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Setting.DISPLAY_WIDTH = dm.widthPixels;
		Setting.DISPLAY_HEIGHT = dm.heightPixels;

		PushManager.getInstance().initialize(this);
	}

	/**
	 * Created on the first call and kept for the life of the process, so all activities share one
	 * helper.
	 */
	public DatabaseHelper getDatabaseHelper() {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = new DatabaseHelper(this);
		}
		return mDatabaseHelper;
	}

	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
