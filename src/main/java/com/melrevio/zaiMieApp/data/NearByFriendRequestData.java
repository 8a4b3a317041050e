/*
 * Request for users near a location: the constructor sets the endpoint, and the setters fill a
 * page number (default 1) and a coordinate pair held as strings.
 */
package com.melrevio.zaiMieApp.data;

import com.melrevio.zaiMieApp.common.UrlConstants;

/**
 * 附近的人，按与GPS的距离排列
 */
public class NearByFriendRequestData extends JSONRequestData {
	private int page = 1;
	private String GPS_X;
	private String GPS_Y;

	public NearByFriendRequestData() {
		setRequestUrl(UrlConstants.NEARBYFRIEND);
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setGPS_X(String gpsX) {
		GPS_X = gpsX;
	}

	public void setGPS_Y(String gpsY) {
		GPS_Y = gpsY;
	}
}
