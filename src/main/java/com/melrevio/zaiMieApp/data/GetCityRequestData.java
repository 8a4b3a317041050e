/*
 * Parameterless request; the constructor only sets the city-list endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class GetCityRequestData  extends JSONRequestData {
	public GetCityRequestData()
	{
		this.setRequestUrl("http://api.app.example/api/Public/GetCity");
	}
}
