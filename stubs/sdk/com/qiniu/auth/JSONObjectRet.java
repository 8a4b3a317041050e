// Stand-in for the Qiniu upload SDK (cannot be had here): the upload callback.
package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public abstract class JSONObjectRet {
	public abstract void onProcess(long current, long total);

	public abstract void onSuccess(JSONObject resp);

	public abstract void onFailure(QiniuException ex);
}
