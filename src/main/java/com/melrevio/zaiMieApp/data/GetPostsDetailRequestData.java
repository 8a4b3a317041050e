/*
 * Request naming one post by PostsId for its detail; the constructor fixes the endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class GetPostsDetailRequestData extends JSONRequestData {

	private long PostsId;

	public GetPostsDetailRequestData() {
		this.setRequestUrl("http://api.app.example/api/Posts/GetPostsDetail");
	}

	public long getPostsId() {
		return PostsId;
	}

	public void setPostsId(long postsId) {
		PostsId = postsId;
	}

}
