/*
 * Feedback request carrying one text Content field, aimed at the feedback endpoint with the
 * inherited user, city and timeout settings.
 */
package com.melrevio.zaiMieApp.data;

public class PostFeedBackRequestData extends JSONRequestData{
	private String Content;
	
	public PostFeedBackRequestData() {
		super();
		this.setRequestUrl("http://api.example/api/UserInfo/PostFeedBack");
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
  
}
