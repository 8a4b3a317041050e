/*
 * Response to EnshrinePosts, holding a numeric ReturnCode besides the parent's fields.
 */
package com.melrevio.zaiMieApp.data;

public class EnshrinePostsResponseData extends JSONResponseData{

	private long ReturnCode;

	public long getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(long returnCode) {
		ReturnCode = returnCode;
	}
}
