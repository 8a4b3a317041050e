/*
 * Request payload that declares no fields of its own; its constructor sets the endpoint URL.
 */
package com.melrevio.zaiMieApp.data;

public class GetUserAttentionRequestData extends JSONRequestData{
	public GetUserAttentionRequestData() {
		super();
		setRequestUrl("http://appapi.example/api/Attention/GetUserAttention");
	}

}
