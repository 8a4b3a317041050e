/*
 * Request for one page of a user's replies at the UserInfo/UserReplyList URL; Page is 0 until set.
 */
package com.melrevio.zaiMieApp.data;

public class UserReplyListRequestData extends JSONRequestData {

    private int Page;

    public UserReplyListRequestData() {
        setRequestUrl("http://api.postboard.example/api/UserInfo/UserReplyList");
    }

    public int getPage() {
        return Page;
    }

    public void setPage(int page) {
        Page = page;
    }

}
