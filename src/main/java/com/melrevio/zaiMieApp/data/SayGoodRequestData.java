/*
 * Request to the Posts/SayGood URL carrying one post id; PostsId is 0 until setPostsId is called.
 */
package com.melrevio.zaiMieApp.data;

public class SayGoodRequestData extends JSONRequestData {
    private long PostsId;

    public SayGoodRequestData() {
        setRequestUrl("http://api.postboard.example/api/Posts/SayGood");
    }

    public long getPostsId() {
        return PostsId;
    }

    public void setPostsId(long postsId) {
        PostsId = postsId;
    }

}
