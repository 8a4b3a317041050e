/*
 * Grid of images from nearby posts. It loads the same way as nearby users, but with the posts
 * request. Cells show only the image, since the label is empty, and a tap opens the post page by
 * its id.
 */
package com.melrevio.zaiMieApp.fragment;

import android.content.Intent;

import com.melrevio.zaiMieApp.activity.NewsWebActivity;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.NearByPostsRequestData;
import com.melrevio.zaiMieApp.data.NearByPostsResponseData;
import com.melrevio.zaiMieApp.data.NearByPostsResponseData.NearByPostsData;

import java.util.List;

/**
 * 附近帖子的图片，点击打开帖子
 */
public class NearbyPhoto extends NearbyGridFragment<NearByPostsData> {
	@Override
	protected List<NearByPostsData> load(String lon, String lat) {
		NearByPostsRequestData requestData = new NearByPostsRequestData();
		requestData.setGPS_X(lon);
		requestData.setGPS_Y(lat);
		NearByPostsResponseData responseData = new ApiAccessor<NearByPostsRequestData, NearByPostsResponseData>(
				mApplication, ApiAccessor.METHOD_GET).execute(requestData);
		// A null response is passed on as null, so the base class keeps its current items.
		return responseData == null ? null : responseData.getData();
	}

	@Override
	protected String image(NearByPostsData item) {
		return item.getPostsImage();
	}

	@Override
	protected String name(NearByPostsData item) {
		return "";
	}

	@Override
	protected void open(NearByPostsData item) {
		Intent intent = new Intent(getActivity(), NewsWebActivity.class);
		// Only the post id is passed; unlike the home feed, no post type or URL extra is added.
		intent.putExtra("postId", Long.parseLong(item.getPostsId()));
		startActivity(intent);
	}
}
