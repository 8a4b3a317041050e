/*
 * Request with no fields of its own; the constructor only sets the sign-in endpoint URL.
 */
package com.melrevio.zaiMieApp.data;

public class UserSigninRequestData extends JSONRequestData{
	


	public UserSigninRequestData() {
		super();
		this.setRequestUrl("http://api.app.example/api/UserInfo/UserSignIn");
	}

}
