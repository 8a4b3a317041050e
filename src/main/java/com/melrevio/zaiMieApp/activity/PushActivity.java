package com.melrevio.zaiMieApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melrevio.zaiMieApp.ZaiMieApplication;

/**
 * Receives push extras, sends the user to the post or the loading screen, and always closes
 * itself.
 */
public class PushActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String strUrl = getIntent().getStringExtra("Url");
		String strId = getIntent().getStringExtra("Id");
		String strType = getIntent().getStringExtra("Type");
		// With no application instance, nothing is started and this screen just closes.
		if (ZaiMieApplication.getInstance() != null) {
			// App already running: open the pushed post directly
			if (ZaiMieApplication.getInstance().stepMain) {
				// A "0" type or id means there is no specific post, so nothing opens.
				if ("0".equals(strType) || "0".equals(strId)) {
					
				}else {
					
					Intent intent = new Intent(PushActivity.this,NewsWebActivity.class);
					intent.putExtra("postId", Long.parseLong(strId));
					intent.putExtra("postType", Integer.parseInt(strType));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}else {
				// App not started yet: go through the loading screen and pass the push data on
				Intent loadingIntent = new Intent(PushActivity.this,LoadingActivity.class);
				// The raw strings are forwarded either way; only the flag depends on the "0"
				// check.
				if (!"0".equals(strType) && !"0".equals(strId)) {
					loadingIntent.putExtra("INTENT_ISPUSH", true);
				}else {
					loadingIntent.putExtra("INTENT_ISPUSH", false);
				}
				loadingIntent.putExtra("Id", strId);
				loadingIntent.putExtra("Type", strType);
				loadingIntent.putExtra("Url", strUrl);
				loadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(loadingIntent);
			}
			
		}
		finish();
	}
}
