/*
 * Response holding only a city's integer Id, filled by Gson from the field named Id.
 */
package com.melrevio.zaiMieApp.data;

public class GetCityIdResponseData extends JSONResponseData {
	private int Id;

	public int getId() {
		return Id;
	}
}
