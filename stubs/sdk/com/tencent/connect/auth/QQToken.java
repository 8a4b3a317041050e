// Stand-in for the QQ share SDK (a share service, not rebuilt): the app's token.
package com.tencent.connect.auth;

public class QQToken {
	public final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}
}
