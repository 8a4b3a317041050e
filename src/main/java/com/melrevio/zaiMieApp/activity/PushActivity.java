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
				// A missing, non-numeric or "0" type or id means there is no specific post, so
				// nothing opens.
				if (!isPost(strId, strType)) {
					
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
				// The raw strings are forwarded either way; only the flag depends on the post
				// check.
				if (isPost(strId, strType)) {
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

	/** True when Id and Type are both numbers other than 0, that is, when the push names a post. */
	private static boolean isPost(String strId, String strType) {
		try {
			return Long.parseLong(strId) != 0 && Integer.parseInt(strType) != 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
