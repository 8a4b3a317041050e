/*
 * Reply request naming the post, the reply being answered and that reply's author, plus the reply
 * text, aimed at the post-reply endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class PostReplyRequestData  extends JSONRequestData{
	
	private long PostsId;
	/**
	 * ReplyId and RepliedUserInfoId stay 0 when not set, and this class does not check them.
	 */
	private long ReplyId;
	private long RepliedUserInfoId;
	private String Content;
	
	public PostReplyRequestData() {
		super();
		this.setRequestUrl("http://api.example/api/Posts/PostReply");
	}

	
	public long getPostsId() {
		return PostsId;
	}

	public void setPostsId(long postsId) {
		PostsId = postsId;
	}

	public long getReplyId() {
		return ReplyId;
	}

	public void setReplyId(long replyId) {
		ReplyId = replyId;
	}

	public long getRepliedUserInfoId() {
		return RepliedUserInfoId;
	}

	public void setRepliedUserInfoId(long repliedUserInfoId) {
		RepliedUserInfoId = repliedUserInfoId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
	
}
