// Stand-in for the QQ share SDK (a share service, not rebuilt): an error answer.
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
}
