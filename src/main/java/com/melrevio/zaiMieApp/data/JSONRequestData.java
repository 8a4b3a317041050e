/*
 * Base for the JSON request objects: it sets the shared network timeout for both connecting and
 * reading, and stamps each request with the current user and city ids.
 */
package com.melrevio.zaiMieApp.data;

import com.melrevio.zaiMieApp.activity.BaseFragmentActivity;
import com.melrevio.zaiMieApp.common.Setting;

public class JSONRequestData extends HttpRequestData {
	boolean json = true;
	private int ClientInfoId = 0;
	/**
	 * Both ids are copied from the app content when the object is built, before the constructor
	 * body runs, so later changes there are not seen by this request.
	 */
	private long UserInfoId = BaseFragmentActivity.mApplication.mAppContent.getId();
	private int CityId = BaseFragmentActivity.mApplication.mAppContent.getmLoctionCityId();

	public int getCityId() {
		return CityId;
	}

	public void setCityId(int cityId) {
		CityId = cityId;
	}

	public long getUserInfoId() {
		return UserInfoId;
	}

	public void setUserInfoId(long userInfoId) {
		UserInfoId = userInfoId;
	}

	public JSONRequestData() {
		super();
		this.setConnectTimeout(Setting.NETWORK_TIMEOUT);
		this.setReadTimeout(Setting.NETWORK_TIMEOUT);
	}
	
	public int getClientInfoId() {
		return ClientInfoId;
	}

	public void setClientInfoId(int clientInfoId) {
		ClientInfoId = clientInfoId;
	}
	

}
