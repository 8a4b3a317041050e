/*
 * Department-list request; City starts at 1023 and ClientId at 0 unless set, and the constructor
 * fixes the endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class GetDepartmentRequestData extends JSONRequestData {
	
	private int City = 1023;
	private int ClientId = 0;
	
	public GetDepartmentRequestData()
	{
		this.setRequestUrl("http://api.app.example/api/Public/GetDepartment");
	}

	public int getCity() {
		return City;
	}

	public void setCity(int city) {
		City = city;
	}

	public int getClientId() {
		return ClientId;
	}

	public void setClientId(int clientId) {
		ClientId = clientId;
	}
	
	
	
	
}
