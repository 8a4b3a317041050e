/*
 * Request payload carrying a game id, an activity id and a city. The constructor sets the endpoint
 * and copies the current location's city id from the application-wide content object; GameId and
 * ActivityId stay 0 until set.
 */
package com.melrevio.zaiMieApp.data;

import com.melrevio.zaiMieApp.activity.BaseFragmentActivity;

public class GetUpdateInfoRequestData extends JSONRequestData{
	public GetUpdateInfoRequestData() {
		super();
		setRequestUrl("http://appapi.example/api/Public/GetUpdateInfo");
		// This needs BaseFragmentActivity.mApplication and its mAppContent already set, or
		// construction throws a NullPointerException.
		setCity(BaseFragmentActivity.mApplication.mAppContent
				.getmLoctionCityId());
	}
	public long getGameId() {
		return GameId;
	}
	public void setGameId(long gameId) {
		GameId = gameId;
	}
	public long getActivityId() {
		return ActivityId;
	}
	public void setActivityId(long activityId) {
		ActivityId = activityId;
	}
	public int getCity() {
		return City;
	}
	public void setCity(int city) {
		City = city;
	}

	private long GameId=0;
	private long ActivityId=0;
	private int City;
}
