/*
 * Base for response classes; Message starts empty, so getMessage is non-null even when the reply
 * has no Message.
 */
package com.melrevio.zaiMieApp.data;

/**
 * 返回数据基类
 */
public class JSONResponseData implements IResponseData {
	private String Message = "";

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
