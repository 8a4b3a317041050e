/*
 * Request naming one post by PostsId for deletion, with the endpoint fixed by the constructor.
 */
package com.melrevio.zaiMieApp.data;

public class DeletePostRequestData extends JSONRequestData {

	private long PostsId;

	public DeletePostRequestData() {
		this.setRequestUrl("http://api.app.example/api/UserInfo/DeleteUserPosts");
	}

	public long getPostsId() {
		return PostsId;
	}

	public void setPostsId(long postsId) {
		PostsId = postsId;
	}

}
