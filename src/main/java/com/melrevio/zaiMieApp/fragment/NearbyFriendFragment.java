/*
 * Grid of nearby users: load asks the server for users near the saved location, each cell shows
 * the user's head image and nickname, and a tap opens that user's page.
 */
package com.melrevio.zaiMieApp.fragment;

import android.content.Intent;

import com.melrevio.zaiMieApp.activity.TaQzoneActivity;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.NearByFriendRequestData;
import com.melrevio.zaiMieApp.data.NearByFriendResponseData;
import com.melrevio.zaiMieApp.data.NearByFriendResponseData.NearByFriendData;

import java.util.List;

/**
 * 附近的人，点击打开其主页
 */
public class NearbyFriendFragment extends NearbyGridFragment<NearByFriendData> {
	@Override
	protected List<NearByFriendData> load(String lon, String lat) {
		NearByFriendRequestData requestData = new NearByFriendRequestData();
		// Longitude goes into GPS_X and latitude into GPS_Y; the page keeps its default of 1.
		requestData.setGPS_X(lon);
		requestData.setGPS_Y(lat);
		NearByFriendResponseData responseData = new ApiAccessor<NearByFriendRequestData, NearByFriendResponseData>(
				mApplication, ApiAccessor.METHOD_GET).execute(requestData);
		// A null response becomes null, which the base class treats as a failure, keeping the
		// current items.
		return responseData == null ? null : responseData.getData();
	}

	@Override
	protected String image(NearByFriendData item) {
		return item.getHeadImage();
	}

	@Override
	protected String name(NearByFriendData item) {
		return item.getNickName();
	}

	@Override
	protected void open(NearByFriendData item) {
		Intent intent = new Intent(getActivity(), TaQzoneActivity.class);
		// The user id is held as a string; parseLong throws NumberFormatException if it is not
		// numeric.
		intent.putExtra("userInfoId", Long.parseLong(item.getUserInfoId()));
		startActivity(intent);
	}
}
