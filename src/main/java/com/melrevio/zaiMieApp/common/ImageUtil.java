/*
 * Returns the drawable resource id of the default avatar.
 */
package com.melrevio.zaiMieApp.common;

import com.melrevio.zaiMieApp.R;

public class ImageUtil {

	public static int getDefaultAvatar() {
		return R.drawable.default_avatar;
	}
}
