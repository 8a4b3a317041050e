/*
 * Response carrying a single long ReturnCode, which is 0 until set.
 */
package com.melrevio.zaiMieApp.data;

public class HereResponseData extends JSONResponseData{
	public long getReturnCode() {
		return ReturnCode;
	}
	public void setReturnCode(long returnCode) {
		ReturnCode = returnCode;
	}
	private long ReturnCode;

}
