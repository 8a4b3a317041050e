/*
 * Settings screen with two toggles for image loading and push, a display and clear action for the
 * picture cache folder, clearing of chat records on the server and then locally, and a link to the
 * About screen. initView reads the stored flags and measures the cache once; the listeners write
 * the flags back to the shared app content. Both toggles are inverted: a checked button means the
 * stored flag is false, on load and on change. The two clear actions run in AsyncTasks: file
 * deletion and the network call run off the UI thread, while dialogs, labels and the database
 * delete run on it.
 */
package com.melrevio.zaiMieApp.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.igexin.sdk.PushManager;
import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.common.Setting;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.communication.JSONAccessor;
import com.melrevio.zaiMieApp.dao.SecretMessageDao;
import com.melrevio.zaiMieApp.data.DelSecretMsgRequestData;
import com.melrevio.zaiMieApp.data.DelSecretMsgResponseData;
import com.melrevio.zaiMieApp.view.OnSingleClickListener;
import com.melrevio.zaiMieApp.view.TitleBar;

import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends BaseFragmentActivity {
	
	private TitleBar mTitleBar;
	
	private RelativeLayout mClearChattingRecords;
	
	private RelativeLayout mMessageNotification;
	
	private RelativeLayout mClearCache;
	
	private TextView mCacheSize;
	
	/**
	 * Starts as a byte total, then initView turns it into megabytes rounded to one decimal; it is
	 * computed only once.
	 */
	float mSize = 0;
	
	private ToggleButton mLoadImgTurn;
	
	private ToggleButton mPushTurn;
	
	private RelativeLayout mAbout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		
		findViewsById();
		initView();
		setOnClickListener();
	}
	
	private void findViewsById() {
		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
		mClearChattingRecords = (RelativeLayout)findViewById(R.id.setting_chatting_records);
		mMessageNotification = (RelativeLayout)findViewById(R.id.setting_message_notification);
		mClearCache = (RelativeLayout)findViewById(R.id.setting_cache);
		mCacheSize = (TextView)findViewById(R.id.setting_cache_size);
		mLoadImgTurn = (ToggleButton)findViewById(R.id.setting_img_turn);
		mPushTurn = (ToggleButton)findViewById(R.id.setting_push_turn);		
		mAbout = (RelativeLayout)findViewById(R.id.setting_about);
	}
	
	private void initView() {
		mTitleBar.setTitleText(getResources().getString(R.string.my_setting));
		// The button is checked when the stored flag is false, and the listener below writes that
		// inverse back.
		if (!mApplication.mAppContent.isLoadImgTurn()) {
			mLoadImgTurn.setChecked(true);
		} else {
			mLoadImgTurn.setChecked(false);
		}		
		if (!mApplication.mAppContent.isPushTurn()) {
			mPushTurn.setChecked(true);
		} else {
			mPushTurn.setChecked(false);
		}
		File picFile = new File(Setting.PICTURE_PATH);
		if (picFile.exists()) {
			File[] tempPic = picFile.listFiles();
			// Only the folder's direct entries are counted, so files inside subfolders add nothing
			// to the total.
			for (File tempFile : tempPic) {
				mSize += tempFile.length();
			}
		}
		// Example: 3,670,016 bytes / 1024 / 1024 = 3.5, shown as "3.5MB"; a total under about 52
		// KB rounds to 0.0 and leaves the label blank.
		mSize = mSize / 1024 / 1024;
		BigDecimal big = new BigDecimal(mSize);
		mSize = big.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		if (mSize > 0) {
			mCacheSize.setText(String.valueOf(mSize).concat("MB"));
		} else {
			mCacheSize.setText("");
		}		
	}
	
	private void setOnClickListener() {
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				finish();				
			}
		});
		
		mLoadImgTurn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecked stores true and checked stores false, the same inversion initView uses
				// when it reads the flag.
				if(!isChecked){
					mApplication.mAppContent.setLoadImgTurn(true);
				} else {
					mApplication.mAppContent.setLoadImgTurn(false);
				}
			}
		});
		
		mPushTurn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(!isChecked){
					mApplication.mAppContent.setPushTurn(true);
					// The push service is switched together with the stored flag, so the two stay
					// in step.
					PushManager.getInstance().turnOnPush(getApplicationContext());
				} else {
					mApplication.mAppContent.setPushTurn(false);
					PushManager.getInstance().turnOffPush(getApplicationContext());
				}
			}
		});
		
		mClearChattingRecords.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// A new bottom-anchored, full-width dialog is built on every click and can be
				// dismissed by touching outside it.
				final Dialog mDialog = new Dialog(SettingActivity.this, R.style.MyDialog);
				mDialog.setContentView(R.layout.clear_dialog_layout);
				Window window = mDialog.getWindow();
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.BOTTOM);
				Button confirm = (Button)mDialog.findViewById(R.id.clear_confirm);
				Button cancel = (Button)mDialog.findViewById(R.id.clear_cancel);
				confirm.setText("清理所有聊天记录");
				//确定清理
				confirm.setOnClickListener(new OnSingleClickListener() {

					@Override
					public void doOnClick(View v) {
						//清理服务器及本地聊天记录
						new ClearMsgCacheTask().execute();
						// The dialog closes at once; the task shows its own progress dialog while
						// the request runs.
						mDialog.dismiss();
					}
					
				});
				//取消清理
				cancel.setOnClickListener(new OnSingleClickListener() {

					@Override
					public void doOnClick(View v) {
						mDialog.dismiss();
					}
					
				});
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.setCancelable(true);
				mDialog.show();
				
			}
			
		});
		
		mMessageNotification.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// Uses the same dialog layout as the chat-record dialog, with only the confirm
				// text changed.
				final Dialog mDialog = new Dialog(SettingActivity.this, R.style.MyDialog);
				mDialog.setContentView(R.layout.clear_dialog_layout);
				Window window = mDialog.getWindow();
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.BOTTOM);
				Button confirm = (Button)mDialog.findViewById(R.id.clear_confirm);
				Button cancel = (Button)mDialog.findViewById(R.id.clear_cancel);
				confirm.setText("清理所有消息通知");
				//确定清理
				confirm.setOnClickListener(new OnSingleClickListener() {

					@Override
					public void doOnClick(View v) {	
						mDialog.dismiss();
					}
					
				});
				//取消清理
				cancel.setOnClickListener(new OnSingleClickListener() {

					@Override
					public void doOnClick(View v) {	
						mDialog.dismiss();
					}
					
				});
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.setCancelable(true);
				mDialog.show();
			}
			
		});
		
		mClearCache.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// Each click starts a new task.
				new ClearCacheTask().execute();
			}
		});
		
		mAbout.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
				startActivity(intent);
			}
		});
	}
	
	  private class ClearCacheTask extends AsyncTask<Object, Object, Object> {
	        
	        @Override
	        protected void onPreExecute() { 
	        	// Runs on the UI thread before the deletion. Any exception from the cookie calls
	        	// is caught and ignored, so the cache files are still deleted.
	        	try {
	        	 	CookieSyncManager.createInstance(SettingActivity.this);
	        	 	CookieSyncManager.getInstance().startSync();
	        	 	CookieManager.getInstance().removeSessionCookie();
	        	} catch(Exception e) {
	        	 	
	        	}
	        	
	        }
	        
	        @Override
	        protected Object doInBackground(Object... params) {	           
	            File picFile = new File(Setting.PICTURE_PATH);
				if (picFile.exists()) {
					File[] tempPic = picFile.listFiles();
					// Deletes only the folder's direct entries; File.delete cannot remove a
					// subfolder that still contains files.
					for (File tempFile : tempPic) {
						tempFile.delete();
					}
				}
				return null;
	        }
	        
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// The label is cleared rather than recomputed, and mSize keeps its old value.
				mCacheSize.setText("");
				Toast.makeText(SettingActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
			}
	    }

	  private class ClearMsgCacheTask extends AsyncTask<Object, Object, Boolean> {
		  
		  /**
		   * Created in onPreExecute and dismissed in onPostExecute on the UI thread, whatever the
		   * result.
		   */
		  ProgressDialog progressDialog;
		  
	        @Override
	        protected void onPreExecute() { 
	        	progressDialog = new ProgressDialog(SettingActivity.this);
				progressDialog.show();
	        }
	        
	        @Override
	        protected Boolean doInBackground(Object... params) {
	        	boolean isSuccess = false;
	        	JSONAccessor accessor = new JSONAccessor(SettingActivity.this, ApiAccessor.METHOD_POST);
	    		DelSecretMsgRequestData requestData = new DelSecretMsgRequestData();
	    		requestData.setInUrl(true);
	    		// The server removes the records of the user whose id is stored in the shared app
	    		// content.
	    		requestData.setSourceUserId(mApplication.mAppContent.getId());
	    		DelSecretMsgResponseData responseData = (DelSecretMsgResponseData) accessor.execute(requestData);
				// As with the nickname request, any non-null response counts as success.
				if (null != responseData) {
					isSuccess = true;
				}
				return isSuccess;
	        }
	        
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				// Local records are deleted only after the server responds; on failure they are
				// kept and no toast is shown.
				if (result) {
					try {
						SecretMessageDao msgDao = new SecretMessageDao(getHelper());
						// Loads every stored message and deletes that whole collection. If an
						// SQLException is thrown, it is printed and the completion toast still
						// appears.
						msgDao.delete(msgDao.queryForAll());
					} catch (SQLException e) {
						e.printStackTrace();
					}
					Toast.makeText(SettingActivity.this, "聊天记录清理完成", Toast.LENGTH_SHORT).show();
				}
				
			}
	    }
}
