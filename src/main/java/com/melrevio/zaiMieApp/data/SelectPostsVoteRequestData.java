/*
 * Request to the Posts/SelectPostsVote URL naming a post and a vote option. Both ids are 0 until
 * set, so VoteId stays 0 when only the post is given.
 */
package com.melrevio.zaiMieApp.data;

public class SelectPostsVoteRequestData extends JSONRequestData {
    /* （参加投票传UserInfoId，PostsId，VoteId 三个参数，点赞传UserInfoId，PostsId两个参数） */
    private long PostsId;
    private long VoteId;

    public long getVoteId() {
        return VoteId;
    }

    public void setVoteId(long voteId) {
        VoteId = voteId;
    }

    public SelectPostsVoteRequestData() {
        setRequestUrl("http://api.postboard.example/api/Posts/SelectPostsVote");
    }

    public long getPostsId() {
        return PostsId;
    }

    public void setPostsId(long postsId) {
        PostsId = postsId;
    }
}
