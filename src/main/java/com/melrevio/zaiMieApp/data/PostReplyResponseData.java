/*
 * Response to posting a reply, whose Data starts as an empty string rather than null.
 */
package com.melrevio.zaiMieApp.data;

public class PostReplyResponseData extends JSONResponseData {
	/** 新回复的JSON */
	private String Data = "";

	public String getData() {
		return Data;
	}
}
