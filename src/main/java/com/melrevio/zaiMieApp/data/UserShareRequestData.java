/*
 * Request for the share call, holding ShareChannel and the PostsId being shared, both 0 until set.
 */
package com.melrevio.zaiMieApp.data;

public class UserShareRequestData extends JSONRequestData{

	private int ShareChannel;
	
	private long PostsId;
	

	/**
	 * The constructor fixes the endpoint through setRequestUrl, so callers only fill in the two
	 * fields.
	 */
	public UserShareRequestData() {
		super();
		this.setRequestUrl("http://api.app.example/api/UserInfo/UserShare");
	}

	public int getShareChannel() {
		return ShareChannel;
	}

	public void setShareChannel(int shareChannel) {
		ShareChannel = shareChannel;
	}

	public long getPostsId() {
		return PostsId;
	}

	public void setPostsId(long postsId) {
		PostsId = postsId;
	}

	
}
