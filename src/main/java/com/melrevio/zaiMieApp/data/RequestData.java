/*
 * Base request that holds per-call connect and read timeouts and two flags: whether parameters
 * travel in the URL query, and whether only the Data part of the answer is returned.
 */
package com.melrevio.zaiMieApp.data;

/**
 * 请求数据基类：超时设置，参数是否放在URL中，是否只返回Data
 */
public class RequestData implements IRequestData {
	/**
	 * Marked transient so that serializers which honour the keyword leave these client-side
	 * settings out of the request parameters.
	 */
	private transient int connectTimeout;
	private transient int readTimeout;
	private transient boolean inUrl = false;
	private transient boolean returnOnlyData = false;

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public boolean isInUrl() {
		return inUrl;
	}

	public void setInUrl(boolean inUrl) {
		this.inUrl = inUrl;
	}

	public boolean isReturnOnlyData() {
		return returnOnlyData;
	}

	public void setReturnOnlyData(boolean returnOnlyData) {
		this.returnOnlyData = returnOnlyData;
	}
}
