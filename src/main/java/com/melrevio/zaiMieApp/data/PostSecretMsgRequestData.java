/*
 * Private-message request carrying the sender and receiver ids, the message text and its time as a
 * string, aimed at the private-message endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class PostSecretMsgRequestData extends JSONRequestData{

	/**
	 * FromUserId is set separately from the inherited UserInfoId; nothing here keeps the two
	 * equal.
	 */
	private long FromUserId;
	private long ToUserId;
	private String Msg;
	/**
	 * PostDateTime is plain text; no format is built or checked here.
	 */
	private String PostDateTime;
	
	public PostSecretMsgRequestData() {
		super();
		this.setRequestUrl("http://api.example/api/UserInfo/PostSecretMsg");
	}

	public long getFromUserId() {
		return FromUserId;
	}

	public void setFromUserId(long fromUserId) {
		FromUserId = fromUserId;
	}

	public long getToUserId() {
		return ToUserId;
	}

	public void setToUserId(long toUserId) {
		ToUserId = toUserId;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getPostDateTime() {
		return PostDateTime;
	}

	public void setPostDateTime(String postDateTime) {
		PostDateTime = postDateTime;
	}
	
	
}
