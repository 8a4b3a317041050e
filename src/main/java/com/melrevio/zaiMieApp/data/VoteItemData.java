/*
 * Plain holder for one vote entry: a post id, the VoteItem text, null until set, and a VoteType
 * that starts at 2 unless setVoteType changes it.
 */
package com.melrevio.zaiMieApp.data;

public class VoteItemData {
	
	private long PostsId;
	
	private String VoteItem;
	
	private int VoteType = 2;
	
	
	
	
	public long getPostsId() {
		return PostsId;
	}


	public void setPostsId(long postsId) {
		PostsId = postsId;
	}


	public String getVoteItem() {
		return VoteItem;
	}


	public void setVoteItem(String voteItem) {
		VoteItem = voteItem;
	}


	public int getVoteType() {
		return VoteType;
	}


	public void setVoteType(int voteType) {
		VoteType = voteType;
	}
	
	

}
