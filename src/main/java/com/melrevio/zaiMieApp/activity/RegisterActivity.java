/*
 * Signs the user in by phone number. The user enters a number, asks for a code through
 * ReturnCodeTask, then submits the number and code through RegisterTask together with device
 * details. On success the user info and number are saved in AppContent. If the nickname is empty,
 * SetNickNameActivity opens first and this screen closes with RESULT_OK when it returns; otherwise
 * it closes with RESULT_OK at once. A failed request only shows a toast and keeps the screen open.
 */
package com.melrevio.zaiMieApp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.common.Setting;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.RegisterRequestData;
import com.melrevio.zaiMieApp.data.RegisterResponseData;
import com.melrevio.zaiMieApp.data.ReturnCodeRequestData;
import com.melrevio.zaiMieApp.data.ReturnCodeResponseData;
import com.melrevio.zaiMieApp.data.UserInfo;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

/**
 * 手机号登录：获取验证码后登录，新号码自动注册；没有昵称时先设置昵称
 */
public class RegisterActivity extends BaseFragmentActivity {
	/**
	 * Request code for the nickname screen, matched in onActivityResult.
	 */
	private static final int REQUEST_NICKNAME = 1;

	private EditText mPhone;
	private EditText mCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		mPhone = (EditText) findViewById(R.id.register_phone);
		mCode = (EditText) findViewById(R.id.register_code);
		// Fills in the number saved by a previous successful sign-in.
		mPhone.setText(mApplication.mAppContent.getPhoneNum());
		((TitleBar) findViewById(R.id.title_bar)).setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		findViewById(R.id.register_get_code).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Only checks that the field is not empty; the number is sent exactly as typed.
				if (TextUtils.isEmpty(mPhone.getText())) {
					Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else {
					new ReturnCodeTask().execute(mPhone.getText().toString());
				}
			}
		});
		findViewById(R.id.register_confirm).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (TextUtils.isEmpty(mPhone.getText())) {
					Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(mCode.getText())) {
					Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					new RegisterTask().execute(mPhone.getText().toString(), mCode.getText().toString());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes with RESULT_OK whatever the nickname screen returns, because sign-in has already
		// succeeded by then.
		if (requestCode == REQUEST_NICKNAME) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private class ReturnCodeTask extends AsyncTask<String, Void, ReturnCodeResponseData> {
		@Override
		protected ReturnCodeResponseData doInBackground(String... params) {
			ReturnCodeRequestData requestData = new ReturnCodeRequestData();
			requestData.setPhoneNumber(params[0]);
			return new ApiAccessor<ReturnCodeRequestData, ReturnCodeResponseData>(RegisterActivity.this, ApiAccessor.METHOD_POST).execute(requestData);
		}

		@Override
		protected void onPostExecute(ReturnCodeResponseData data) {
			// Reports only whether the request returned a response; null means it failed.
			Toast.makeText(RegisterActivity.this, data != null ? "验证码已发送" : "获取验证码失败", Toast.LENGTH_SHORT).show();
		}
	}

	private class RegisterTask extends AsyncTask<String, Void, RegisterResponseData> {
		@Override
		protected RegisterResponseData doInBackground(String... params) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			RegisterRequestData requestData = new RegisterRequestData();
			requestData.setPhoneNumber(params[0]);
			requestData.setCode(params[1]);
			// Uses the address that getAddress last saved in AppContent.
			requestData.setAddress(mApplication.mAppContent.getmLoctionAddress());
			requestData.setDeviceName(android.os.Build.MODEL);
			requestData.setOsVer(android.os.Build.VERSION.RELEASE);
			requestData.setAppVer(getString(R.string.version_name));
			requestData.setDeviceKey(tm.getDeviceId());
			// Sent as width*height, for example "1080*1920", from the values read at startup.
			requestData.setScreenPoint(Setting.DISPLAY_WIDTH + "*" + Setting.DISPLAY_HEIGHT);
			return new ApiAccessor<RegisterRequestData, RegisterResponseData>(RegisterActivity.this, ApiAccessor.METHOD_POST).execute(requestData);
		}

		@Override
		protected void onPostExecute(RegisterResponseData data) {
			// A response without user data is treated the same as a failed request.
			if (data == null || data.getData() == null) {
				Toast.makeText(RegisterActivity.this, "登录失败，请检查验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			UserInfo userInfo = data.getData();
			mApplication.mAppContent.setUserInfo(userInfo);
			// Saved so the field is filled in on the next visit.
			mApplication.mAppContent.setPhoneNum(mPhone.getText().toString());
			if (TextUtils.isEmpty(userInfo.getNickName())) {
				startActivityForResult(new Intent(RegisterActivity.this, SetNickNameActivity.class), REQUEST_NICKNAME);
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
