// Stand-in for the Qiniu upload SDK (cannot be had here): an upload failure.
package com.qiniu.utils;

public class QiniuException extends Exception {
	public final int code;

	public QiniuException(int code, String message) {
		super(message);
		this.code = code;
	}
}
