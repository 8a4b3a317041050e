/*
 * Request for one page of a user's posts at the UserInfo/UserPosts URL; page is 0 until set.
 */
package com.melrevio.zaiMieApp.data;

public class UserPostsRequestData extends JSONRequestData {

    private int page;

    public UserPostsRequestData() {
        setRequestUrl("http://api.postboard.example/api/UserInfo/UserPosts");
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
