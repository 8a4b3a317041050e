// Stand-in for the WeChat share SDK (a share service, not rebuilt).
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
