// Stand-in for the QQ share SDK (a share service, not rebuilt): logs the Qzone share it was asked
// for and answers through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		Log.i("Tencent", "shareToQzone " + appId + " " + params);
		listener.onComplete(new JSONObject());
	}
}
