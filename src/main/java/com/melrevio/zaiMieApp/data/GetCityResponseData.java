/*
 * Response keeping one String, onlyData, which starts empty rather than null.
 */
package com.melrevio.zaiMieApp.data;

public class GetCityResponseData extends JSONResponseData {

	String onlyData = "";

	public String getOnlyData() {
		return onlyData;
	}

	public void setOnlyData(String onlyData) {
		this.onlyData = onlyData;
	}
	
}
