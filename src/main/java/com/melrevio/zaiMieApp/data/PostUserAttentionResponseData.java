/*
 * Follow reply with no fields of its own; everything comes from the JSON response base.
 */
package com.melrevio.zaiMieApp.data;

public class PostUserAttentionResponseData extends JSONResponseData{

	
	public PostUserAttentionResponseData() {
		super();
	}
}
