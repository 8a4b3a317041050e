// Stand-in for the WeChat share SDK (a share service, not rebuilt): logs each request it is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean isWXAppSupportAPI() {
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i("WXAPI", "sendReq scene=" + req.scene + " title=" + req.message.title + " url="
						+ ((WXWebpageObject) req.message.mediaObject).webpageUrl);
				return true;
			}
		};
	}
}
