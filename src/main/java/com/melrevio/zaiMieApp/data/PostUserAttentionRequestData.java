/*
 * Follow request carrying the ids to follow packed into one string, which starts empty and is not
 * parsed here.
 */
package com.melrevio.zaiMieApp.data;

public class PostUserAttentionRequestData extends JSONRequestData{

	private String AttentionIdArr = "";

	public PostUserAttentionRequestData() {
		super();
		this.setRequestUrl("http://api.example/api/Attention/PostUserAttention");
	}

	public String getAttentionIdArr() {
		return AttentionIdArr;
	}

	public void setAttentionIdArr(String attentionIdArr) {
		AttentionIdArr = attentionIdArr;
	}
	
	
}
