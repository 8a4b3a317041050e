/*
 * Turns a request object into one HTTP call. Gson serializes the request's fields and drops
 * requestUrl and json. The rest go into a URL query (always for GET, or when isInUrl) or into a
 * JSON body, and the stored login token is sent as X-Token. A 200 reply is accepted only when
 * ReturnCode is 1. It is then deserialized into the class named like the request's class with
 * RequestData replaced by ResponseData, so each request class needs a response class with that
 * name.
 */
package com.melrevio.zaiMieApp.communication;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrevio.zaiMieApp.ZaiMieApplication;
import com.melrevio.zaiMieApp.common.Setting;
import com.melrevio.zaiMieApp.data.HttpRequestData;
import com.melrevio.zaiMieApp.data.IRequestData;
import com.melrevio.zaiMieApp.data.IResponseData;
import com.melrevio.zaiMieApp.data.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 访问服务器接口：POST（默认）或GET，参数放在URL查询串或JSON请求体中，登录后带X-Token。
 * 返回的ReturnCode为1时把整个JSON映射到与请求同名的返回类（XRequestData对应XResponseData），
 * 否则（包括HTTP错误、网络或解析错误）返回null。
 */
public class ApiAccessor<Q extends IRequestData, R extends IResponseData> {
	public static final int METHOD_POST = 1;
	public static final int METHOD_GET = 2;

	private static final Gson GSON = new Gson();

	protected Context mContext;
	private int mMethod;

	public ApiAccessor(Context context) {
		this(context, METHOD_POST);
	}

	public ApiAccessor(Context context, int method) {
		mContext = context;
		mMethod = method;
	}

	@SuppressWarnings("unchecked")
	public R execute(Q request) {
		HttpURLConnection conn = null;
		try {
			RequestData requestData = (RequestData) request;
			// One JSON tree supplies both the query and the body, so field names are the same
			// either way.
			JsonObject fields = GSON.toJsonTree(request).getAsJsonObject();
			fields.remove("requestUrl");
			fields.remove("json");
			// A POST with isInUrl puts the fields in the query and sends "{}" as the body.
			boolean inUrl = mMethod == METHOD_GET || requestData.isInUrl();
			String url = ((HttpRequestData) request).getRequestUrl();
			if (inUrl) {
				// Uses & when the URL already has a query: "base?v=1" with a=1 becomes
				// "base?v=1&a=1".
				url += (url.contains("?") ? "&" : "?") + toQuery(fields);
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(mMethod == METHOD_GET ? "GET" : "POST");
			// Non-positive timeouts fall back to NETWORK_TIMEOUT.
			conn.setConnectTimeout(timeout(requestData.getConnectTimeout()));
			conn.setReadTimeout(timeout(requestData.getReadTimeout()));
			conn.setRequestProperty("Accept", "application/json");
			String token = ZaiMieApplication.getInstance().mAppContent.getLoginSession();
			if (token != null && token.length() > 0) {
				conn.setRequestProperty("X-Token", token);
			}
			if (mMethod != METHOD_GET) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write((inUrl ? "{}" : fields.toString()).getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				Log.e("ApiAccessor", url + " HTTP " + status);
				return null;
			}
			JsonObject result = JsonParser.parseString(read(conn.getInputStream())).getAsJsonObject();
			// A missing ReturnCode, or any value other than 1, counts as failure and logs Message.
			if (!result.has("ReturnCode") || result.get("ReturnCode").getAsInt() != 1) {
				Log.e("ApiAccessor", url + " " + result.get("Message"));
				return null;
			}
			// The $ anchors the suffix: UserPostsRequestData maps to UserPostsResponseData. If no
			// such class exists, the ClassNotFoundException is caught below and null is returned.
			String name = request.getClass().getName().replaceAll("RequestData$", "ResponseData");
			R response = (R) GSON.fromJson(result, Class.forName(name));
			// Also passes the raw Data to setOnlyData: strings and numbers as text, objects and
			// arrays as JSON text, and a missing or null Data as null. The response class must
			// declare a public setOnlyData(String), or reflection throws and the whole call
			// returns null.
			if (requestData.isReturnOnlyData()) {
				JsonElement data = result.get("Data");
				String onlyData = data == null || data.isJsonNull() ? null
						: data.isJsonPrimitive() ? data.getAsString() : data.toString();
				response.getClass().getMethod("setOnlyData", String.class).invoke(response, onlyData);
			}
			return response;
		} catch (Exception e) {
			Log.e("ApiAccessor", "request failed", e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static int timeout(int value) {
		return value > 0 ? value : Setting.NETWORK_TIMEOUT;
	}

	private static String toQuery(JsonObject fields) throws Exception {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
			// Null fields are left out of the query entirely rather than sent empty.
			if (field.getValue().isJsonNull()) {
				continue;
			}
			// Nested objects and arrays are sent as JSON text, and both key and value are
			// URL-encoded in UTF-8.
			String value = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString();
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		return query.toString();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			body.write(buf, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8 whatever the reply's Content-Type says.
		return body.toString("UTF-8");
	}
}
