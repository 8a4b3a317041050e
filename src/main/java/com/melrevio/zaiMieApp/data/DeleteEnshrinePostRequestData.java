/*
 * Request naming one post by PostsId for the DeleteEnshrinePost call, whose endpoint the
 * constructor sets.
 */
package com.melrevio.zaiMieApp.data;

public class DeleteEnshrinePostRequestData extends JSONRequestData {

	private long PostsId;
	public DeleteEnshrinePostRequestData()
	{
		this.setRequestUrl("http://api.app.example/api/UserInfo/DeleteEnshrinePost");
	}
	public long getPostsId() {
		return PostsId;
	}
	public void setPostsId(long postsId) {
		PostsId = postsId;
	}
	
}
