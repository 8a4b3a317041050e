/*
 * Base request holding only a target URL, which starts as an empty string rather than null until
 * setRequestUrl is called.
 */
package com.melrevio.zaiMieApp.data;

/**
 * 使用http方式上传数据
 * 
 */
public class HttpRequestData extends RequestData {

	public HttpRequestData() {
		super();
	}

	private String requestUrl = "";

	public void setRequestUrl(String url) {
		this.requestUrl = url;
	}

	public String getRequestUrl() {
		return this.requestUrl;
	}
}
