/*
 * Launch screen that routes the user after a short delay, either to a news page when started from
 * a push message, to the guide on first login, or to the main menu otherwise. It stores the device
 * ID (or an empty string) in the application content, and on first login without GPS offers to
 * open the location settings before continuing. Navigation runs in a TimerTask scheduled by
 * goActivity, guarded by isClick so it happens once per activity; onActivityResult routes again
 * after the settings screen or the news page returns.
 */
package com.melrevio.zaiMieApp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.melrevio.zaiMieApp.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页面
 */
public class LoadingActivity extends BaseFragmentActivity {
	private String mId, mType, mUrl;
	/**
	 * Set from the "INTENT_ISPUSH" extra; when true, the Id, Type and Url extras are read and the
	 * delayed task opens the news page instead.
	 */
	private boolean isPush;
	private String imei;
	/**
	 * Guards LoadTask so repeated goActivity calls start only one navigation.
	 */
	private boolean isClick = false;
	private Timer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_layout);
		mApplication.stepMain = true;
		isPush = getIntent().getBooleanExtra("INTENT_ISPUSH", false);
		if(isPush){
			mId = getIntent().getStringExtra("Id");
			mType = getIntent().getStringExtra("Type");
			mUrl = getIntent().getStringExtra("Url");
		}
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		if(imei != null&&imei.length()>0){
		
		}else{
			// A null or empty device ID is stored as an empty string, so setGuid always gets a
			// non-null value.
			imei = "";
		}
		mApplication.mAppContent.setGuid(imei);
		if(mApplication.mAppContent.isFirstLogin()){
			final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );  
			// GPS is only checked on first login; with it on, or on any later launch, navigation
			// is scheduled straight away.
			if (manager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {    
				goActivity();
			} else {    
			    // 未打开位置开关，可能导致定位失败或定位不准，提示用户或做相应处理
				new AlertDialog.Builder(LoadingActivity.this)
				.setTitle("定位")
				.setMessage("需要开启GPS定位吗？")
				.setPositiveButton("确定", 
						new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Opens settings with a result request; the return is
										// handled by onActivityResult, which routes without the
										// one-second delay.
										openGPS();
									}
								})
				.setNegativeButton(R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								goActivity();
							}
						})
				// 按返回键或点对话框外关闭时同样继续
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								goActivity();
							}
						}).show();

			}
		}else{
			goActivity();
		}
	}
	/**
     * 打开GPS Service设置界面
     */
	public void openGPS() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(intent, 0);
	}
	/**
	 * 跳转页面处理方法
	 */
	public void goActivity(){
		timer = new Timer();
		// Navigation runs after a one-second delay on a Timer thread, which the task ends.
		timer.schedule(new LoadTask(),	1000);
	}
	private class LoadTask extends TimerTask {
		@Override
		public void run() {
			if(!isClick){
				isClick = true;
				Intent intent = new Intent();
				if(isPush){
					intent = new Intent(LoadingActivity.this,NewsWebActivity.class);
					// The push extras "Id" and "Type" must be numeric strings, or parsing
					// throws.
					intent.putExtra("postId", Long.parseLong(mId));
					intent.putExtra("postType", Integer.parseInt(mType));
					startActivityForResult(intent,2);
				}else{
					if(mApplication.mAppContent.isFirstLogin()){
						// The first-login flag is cleared before opening the guide, so the next
						// launch goes straight to the menu.
						mApplication.mAppContent.setFirstLogin(false);
						intent.setClass(LoadingActivity.this,GuideActivity.class);
						startActivity(intent);
						LoadingActivity.this.finish();
					}else{	
						intent.setClass(LoadingActivity.this, MenuFragmentActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
			// Cancelling ends the Timer's thread after this single run, whether or not navigation
			// happened.
			timer.cancel();
		}
	}
	//从其他页面返回后跳转到引导页或主界面
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = new Intent();
		// Reached when returning from location settings or from the push news page, and routes by
		// the same first-login rule as LoadTask.
		if(mApplication.mAppContent.isFirstLogin()){
			mApplication.mAppContent.setFirstLogin(false);
			intent.setClass(LoadingActivity.this,GuideActivity.class);
			startActivity(intent);
			LoadingActivity.this.finish();
		}else{	
			intent.setClass(LoadingActivity.this, MenuFragmentActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
