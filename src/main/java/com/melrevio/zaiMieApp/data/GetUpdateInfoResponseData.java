/*
 * Response with two boolean flags, GameIsNew and ActivityIsNew, both false until set; it has
 * nothing beyond the accessors.
 */
package com.melrevio.zaiMieApp.data;

public class GetUpdateInfoResponseData extends JSONResponseData {

	public boolean isGameIsNew() {
		return GameIsNew;
	}
	public void setGameIsNew(boolean gameIsNew) {
		GameIsNew = gameIsNew;
	}
	public boolean isActivityIsNew() {
		return ActivityIsNew;
	}
	public void setActivityIsNew(boolean activityIsNew) {
		ActivityIsNew = activityIsNew;
	}

	private boolean GameIsNew;
	private boolean ActivityIsNew;

}
