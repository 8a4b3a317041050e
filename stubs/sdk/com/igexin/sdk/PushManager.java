// Stand-in for the Getui push SDK (a push service, not rebuilt). initialize() hands the app's
// PushReceiver a client id as the push service would (action 10002); payload pushes (action
// 10001) come from the push server, which a test or the start sends as the same broadcast.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	public static final String ACTION = "com.igexin.sdk.action.zaiMieApp";
	private static final PushManager INSTANCE = new PushManager();
	private boolean pushOn = true;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("push_stand_in", 0);
		String clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).commit();
		}
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}

	public void turnOnPush(Context context) {
		pushOn = true;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}

	public boolean isPushTurnedOn() {
		return pushOn;
	}

	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return true;
	}
}
