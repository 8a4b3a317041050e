/*
 * Lets the user type a new nickname, send it to the server, and on success save it in the shared
 * app content and close the screen. onCreate inflates the layout, binds the views, focuses the
 * input and attaches the listeners. The confirm click stores the text in mNicName, and
 * SetNickNameTask reads that field both in its background POST and when saving the result. Every
 * way out returns RESULT_OK, whether or not a name was saved.
 */
package com.melrevio.zaiMieApp.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.UpdateNickNameRequestData;
import com.melrevio.zaiMieApp.data.UpdateNickNameResponseData;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

/**
 * 设置昵称
 * 
 */
public class SetNickNameActivity extends BaseFragmentActivity {
	
	private EditText mNickNameEditText;
	
	private Button mConfirm;
	
	private TitleBar mTitleBar;
	
	/**
	 * Holds the text captured on confirm, so the value saved after the request matches the value
	 * that was sent.
	 */
	private String mNicName = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setnickname_layout);
		
		findViewsById();
		initView();
		setOnClickListener();
	}
	
	private void findViewsById() {
		mNickNameEditText = (EditText)findViewById(R.id.nickname_edittext);
		mConfirm = (Button)findViewById(R.id.nickname_confirm_btn);
		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
	}
	
	private void initView() {
		mTitleBar.setTitleText(getResources().getString(R.string.personalInfo_nickName));
		mNickNameEditText.requestFocus();
	}
	
	private void setOnClickListener() {
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				setResult(RESULT_OK);
				finish();				
			}

		});
		
		mConfirm.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// With an empty field nothing is sent and the screen stays open.
				if (!TextUtils.isEmpty(mNickNameEditText.getText())) {
					mNicName = mNickNameEditText.getText().toString();
					new SetNickNameTask().execute();
				}
			}
			
		});
	}
	
	@Override
	public void onBackPressed() {
		// System back also returns RESULT_OK, so the caller gets the same result code whether or
		// not the nickname changed.
		setResult(RESULT_OK);
		finish();
	}
	
	private class SetNickNameTask extends AsyncTask<String, Void, Boolean> {
        
        @Override
        protected Boolean doInBackground(String... params) {
        	boolean isSuccess = false;
        	
        	UpdateNickNameRequestData requestData = new UpdateNickNameRequestData();
        	requestData.setNickName(mNicName);
        	requestData.setInUrl(true);
        	ApiAccessor accessor = new ApiAccessor(SetNickNameActivity.this, ApiAccessor.METHOD_POST);
        	UpdateNickNameResponseData responseData = (UpdateNickNameResponseData) accessor.execute(requestData);
        	// Success means only that a response object came back; its contents are not examined.
        	if (null != responseData) {
        		isSuccess = true;
        	}
            return isSuccess;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
        	// On failure the screen stays open and nothing is shown to the user.
        	if (result) {
        		mApplication.mAppContent.setNickName(mNicName);
        		setResult(RESULT_OK);
        		finish();
        	}
        }
    }

}
