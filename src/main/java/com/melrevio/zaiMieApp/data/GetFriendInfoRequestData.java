/*
 * Parameterless request; the constructor only sets the friend-info endpoint.
 */
package com.melrevio.zaiMieApp.data;

public class GetFriendInfoRequestData extends JSONRequestData {

	public GetFriendInfoRequestData()
	{
		this.setRequestUrl("http://api.app.example/api/UserInfo/GetFriendInfo");
	}
	
}
