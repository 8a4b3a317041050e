/*
 * Request payload sending a post id with a GPS_X and GPS_Y pair. The constructor sets the
 * endpoint, and all three fields stay 0 until set.
 */
package com.melrevio.zaiMieApp.data;

/**
 * 在这里请求数据
 * 
 * 
 */
public class HereRequestData extends JSONRequestData {

	public HereRequestData() {
		super();
		setRequestUrl("http://appapi.example/api/Posts/Here");
	}
	/**
	 * Coordinates are floats here, whereas GetPostsListRequestData carries them as strings.
	 */
	private float GPS_X;
	private float GPS_Y;
	private long PostsId;
	public float getGPS_X() {
		return GPS_X;
	}
	public void setGPS_X(float gPS_X) {
		GPS_X = gPS_X;
	}
	public float getGPS_Y() {
		return GPS_Y;
	}
	public void setGPS_Y(float gPS_Y) {
		GPS_Y = gPS_Y;
	}
	public long getPostsId() {
		return PostsId;
	}
	public void setPostsId(long postsId) {
		PostsId = postsId;
	}
	

}
