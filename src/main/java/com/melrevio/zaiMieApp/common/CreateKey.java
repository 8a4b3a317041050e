/*
 * Builds an upload token. A JSON policy holding scope and deadline is Base64-encoded in URL-safe
 * form with no line breaks. That encoded text is signed with HMAC-SHA1 under SECRET_KEY. The token
 * joins ACCESS_KEY, the Base64 signature and the encoded policy with colons.
 */
package com.melrevio.zaiMieApp.common;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 生成上传凭证：上传策略（scope与deadline）经URL安全的Base64编码后用HMAC-SHA1签名，
 * 形如 accessKey:签名:策略
 */
public class CreateKey {

	public static final String ACCESS_KEY = "zaimie-app";
	public static final String SECRET_KEY = "zaimie-upload-secret";

	public static String createUpKey(String bucket, long deadline) {
		try {
			JSONObject policy = new JSONObject();
			policy.put("scope", bucket);
			policy.put("deadline", deadline);
			String encodedPolicy = Base64.encodeToString(policy.toString().getBytes("UTF-8"),
					Base64.URL_SAFE | Base64.NO_WRAP);
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA1"));
			// The signature covers the encoded policy string, not the raw JSON, so the token's
			// third part is exactly the signed input.
			String sign = Base64.encodeToString(mac.doFinal(encodedPolicy.getBytes("UTF-8")),
					Base64.URL_SAFE | Base64.NO_WRAP);
			return ACCESS_KEY + ":" + sign + ":" + encodedPolicy;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
