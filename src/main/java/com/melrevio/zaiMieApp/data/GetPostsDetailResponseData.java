/*
 * Response keeping one String, onlyData, which is null until set.
 */
package com.melrevio.zaiMieApp.data;

public class GetPostsDetailResponseData  extends JSONResponseData{
	private String onlyData;
	
	public String getOnlyData() {
		return onlyData;
	}

	public void setOnlyData(String onlyData) {
		this.onlyData = onlyData;
	}
	
	
}
