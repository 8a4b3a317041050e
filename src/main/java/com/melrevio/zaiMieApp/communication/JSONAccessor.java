/*
 * Fixes the type parameters to the two interfaces for callers that hold a request only as
 * IRequestData; the response class still comes from the request's runtime class name.
 */
package com.melrevio.zaiMieApp.communication;

import android.content.Context;

import com.melrevio.zaiMieApp.data.IRequestData;
import com.melrevio.zaiMieApp.data.IResponseData;

/**
 * 不带类型参数的接口访问，规则同ApiAccessor
 */
public class JSONAccessor extends ApiAccessor<IRequestData, IResponseData> {

	public JSONAccessor(Context context, int method) {
		super(context, method);
	}
}
