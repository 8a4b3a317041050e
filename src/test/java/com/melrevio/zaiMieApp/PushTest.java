/*
 * Covers how the app handles pushes. The client id must reach the server with the device key and
 * model. A payload broadcast must raise a notification, and tapping it opens PushActivity, which
 * goes through LoadingActivity when the app is not running and straight to NewsWebActivity when it
 * is. push delivers a payload by broadcasting PushManager.ACTION with action 10001 and the payload
 * bytes. Tests set the push switch, app.stepMain and isHomeKeyDown directly to choose each case.
 */
package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.melrevio.zaiMieApp.activity.LoadingActivity;
import com.melrevio.zaiMieApp.activity.NewsWebActivity;
import com.melrevio.zaiMieApp.activity.PushActivity;
import com.melrevio.zaiMieApp.standin.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private ApiStandIn server;
	private ZaiMieApplication app;
	private NotificationManager notifications;

	/** A payload push from the push server, as the push service hands it to the app. */
	static void push(Context context, String payload) {
		Intent intent = new Intent(PushManager.ACTION).setPackage(context.getPackageName());
		intent.putExtra("action", 10001);
		// getBytes with no argument uses the platform's default charset.
		intent.putExtra("payload", payload.getBytes());
		intent.putExtra("taskid", "task");
		intent.putExtra("messageid", "message");
		context.sendBroadcast(intent);
		TestSupport.waitFor(() -> true);
	}

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.device();
		app = ZaiMieApplication.getInstance();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void theClientIdReachesTheServerAndAPushOpensItsPost() throws Exception {
		// The client id is read from the push_stand_in preferences; server.device returns null
		// until the app has registered that id.
		String clientId = app.getSharedPreferences("push_stand_in", 0).getString("clientid", null);
		TestSupport.waitFor(() -> server.device(clientId) != null);
		JsonObject device = server.device(clientId);
		assertEquals("860000000000001", device.get("DeviceKey").getAsString());
		assertEquals(android.os.Build.MODEL, device.get("DeviceName").getAsString());

		// A payload with Type "1" and Id "2" must produce exactly one notification whose tap opens
		// PushActivity.
		push(app, "{\"NotifyTitle\":\"新帖\",\"NotifyDesc\":\"看看\",\"Type\":\"1\",\"Id\":\"2\",\"Url\":\"\"}");
		assertEquals(1, shadowOf(notifications).size());
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(PushActivity.class.getName(), tap.getComponent().getClassName());

		PushActivity notRunning = TestSupport.start(tap);
		Intent loading = shadowOf(notRunning).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
		LoadingActivity start = TestSupport.start(loading);
		Intent post = shadowOf(start).getNextStartedActivity();
		// LoadingActivity may start the post screen later, so this polls up to 100 times with 20
		// ms sleeps; if nothing starts, post stays null and the assert below fails.
		for (int i = 0; post == null && i < 100; i++) {
			TestSupport.waitFor(() -> true);
			Thread.sleep(20);
			post = shadowOf(start).getNextStartedActivity();
		}
		assertEquals(NewsWebActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(2, post.getLongExtra("postId", 0));
		assertEquals(1, post.getIntExtra("postType", 0));

		// The second tap finds the app already started by LoadingActivity and must go straight to
		// the post.
		PushActivity running = TestSupport.start(tap);
		Intent direct = shadowOf(running).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), direct.getComponent().getClassName());
		assertEquals(2, direct.getLongExtra("postId", 0));

		notifications.cancelAll();
		// A payload with no Id: with the app in front nothing is started, and with stepMain false
		// the tap must start a screen whose INTENT_ISPUSH extra is false.
		push(app, "{\"NotifyTitle\":\"活动\",\"NotifyDesc\":\"看看\",\"Type\":\"1\"}");
		Intent noPost = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		PushActivity inFront = TestSupport.start(noPost);
		assertNull(shadowOf(inFront).getNextStartedActivity());
		app.stepMain = false;
		PushActivity notStarted = TestSupport.start(noPost);
		assertFalse(shadowOf(notStarted).getNextStartedActivity().getBooleanExtra("INTENT_ISPUSH", true));
	}

	@Test
	public void pushOffOrAZeroPushWhileInFrontShowsNothing() {
		// With push turned off, no notification appears.
		app.mAppContent.setPushTurn(false);
		push(app, "{\"NotifyTitle\":\"t\",\"NotifyDesc\":\"d\",\"Type\":\"1\",\"Id\":\"2\"}");
		assertEquals(0, shadowOf(notifications).size());

		app.mAppContent.setPushTurn(true);
		app.stepMain = true;
		app.isHomeKeyDown = false;
		// Type "0" while the app is in front shows no notification; the same push after the home
		// key has been pressed shows one.
		push(app, "{\"NotifyTitle\":\"t\",\"NotifyDesc\":\"d\",\"Type\":\"0\",\"Id\":\"2\"}");
		assertEquals(0, shadowOf(notifications).size());
		app.isHomeKeyDown = true;
		push(app, "{\"NotifyTitle\":\"t\",\"NotifyDesc\":\"d\",\"Type\":\"0\",\"Id\":\"2\"}");
		assertEquals(1, shadowOf(notifications).size());
	}
}
