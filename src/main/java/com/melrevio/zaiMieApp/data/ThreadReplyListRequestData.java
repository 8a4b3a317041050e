/*
 * Request for one page of replies to a post, aimed at the Posts/GetPostsReply URL. Page and
 * PostsId are both 0 until the caller sets them.
 */
package com.melrevio.zaiMieApp.data;

public class ThreadReplyListRequestData extends JSONRequestData {
    private int Page;
    private long PostsId;

    public ThreadReplyListRequestData() {
        setRequestUrl("http://api.postboard.example/api/Posts/GetPostsReply");
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int Page) {
        this.Page = Page;
    }

    public long getPostsId() {
        return PostsId;
    }

    public void setPostsId(long postsId) {
        PostsId = postsId;
    }
}
