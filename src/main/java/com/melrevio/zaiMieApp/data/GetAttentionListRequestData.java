/*
 * Request selecting attentions by ClassifyId, which is a String here and null until set; the
 * constructor fixes the endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class GetAttentionListRequestData  extends JSONRequestData  {
	
	private String ClassifyId;
	
	public GetAttentionListRequestData()
	{
		this.setRequestUrl("http://api.app.example/api/Attention/GetAttentionList");
	}

	public String getClassifyId() {
		return ClassifyId;
	}

	public void setClassifyId(String classifyId) {
		ClassifyId = classifyId;
	}

	

}
