/*
 * Takes the same parameters as the nearby-users request, but its constructor runs after the
 * parent's, so this endpoint replaces the parent's one.
 */
package com.melrevio.zaiMieApp.data;

import com.melrevio.zaiMieApp.common.UrlConstants;

/**
 * 附近帖子的图片，按与GPS的距离排列；参数同附近的人
 */
public class NearByPostsRequestData extends NearByFriendRequestData {

	public NearByPostsRequestData() {
		setRequestUrl(UrlConstants.NEARBYPOSTS);
	}
}
