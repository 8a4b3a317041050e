/*
 * Request looking up a city id by CityName, which is null until set; the constructor fixes the
 * endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class GetCityIdRequestData extends JSONRequestData {

	private String CityName;
	
	public GetCityIdRequestData()
	{
		this.setRequestUrl("http://api.app.example/api/Public/GetCityId");
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}
	
}
