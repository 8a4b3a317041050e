/*
 * Request to delete attentions, with the endpoint set in the constructor.
 */
package com.melrevio.zaiMieApp.data;

public class DelUserAttentionRequestData  extends JSONRequestData {
	/**
	 * City defaults to 1023 and AttentionIdArr to an empty string, so both hold a value even when
	 * never set.
	 */
	private int City = 1023;
	private String AttentionIdArr = "";
	
	public DelUserAttentionRequestData()
	{
		this.setRequestUrl("http://api.app.example/api/Attention/DelUserAttention");
	}

	public int getCity() {
		return City;
	}

	public void setCity(int city) {
		City = city;
	}

	public String getAttentionIdArr() {
		return AttentionIdArr;
	}

	public void setAttentionIdArr(String attentionIdArr) {
		AttentionIdArr = attentionIdArr;
	}

}
