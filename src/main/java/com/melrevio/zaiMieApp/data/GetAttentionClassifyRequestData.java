/*
 * Request with no parameters of its own, only the endpoint set in its constructor.
 */
package com.melrevio.zaiMieApp.data;

public class GetAttentionClassifyRequestData  extends JSONRequestData {
	
	public GetAttentionClassifyRequestData()
	{
		this.setRequestUrl("http://api.app.example/api/Attention/GetAttentionClassify");
	}

}
