/*
 * Request naming one post by PostsId for the EnshrinePosts call; the constructor sets its
 * endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class EnshrinePostsRequestData extends JSONRequestData {

	private long PostsId;
	public EnshrinePostsRequestData()
	{
		this.setRequestUrl("http://api.app.example/api/Posts/EnshrinePosts");
	}
	public long getPostsId() {
		return PostsId;
	}
	public void setPostsId(long postsId) {
		PostsId = postsId;
	}
	
}
