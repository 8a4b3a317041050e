/*
 * Handles broadcasts from the push SDK by switching on the integer "action" extra. The payload
 * branch acknowledges the message, parses the payload as JSON and may post a notification that
 * opens PushActivity with the message's Id, Type and Url. The clientid branch stores the id in
 * pushKey and starts OpenAppTask, which reads pushKey and the saved context on a worker thread to
 * post device and location details through ApiAccessor. Both fields are overwritten on every
 * broadcast.
 */
package com.melrevio.zaiMieApp.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.melrevio.zaiMieApp.R;
import com.melrevio.zaiMieApp.ZaiMieApplication;
import com.melrevio.zaiMieApp.activity.BaseFragmentActivity;
import com.melrevio.zaiMieApp.activity.PushActivity;
import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.data.PostOpenAppRequestData;
import com.melrevio.zaiMieApp.data.PostOpenAppResponseData;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Saved in onReceive so that OpenAppTask can reach system services and resources later.
	 */
	Context context;
	String pushKey;
	
    @Override
    public void onReceive(Context context, Intent intent) {
		ZaiMieApplication mApp = ZaiMieApplication.getInstance();
		this.context = context;

        Bundle bundle = intent.getExtras();
        Log.e("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                
                // 第三方回执调用接口，90001为第三方自定义的回执action
    			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid,messageid, 90001);
    			Log.e("GetuiSdkDemo", "第三方回执接口调用" + (result ? "成功" : "失败"));

                // A missing payload ends the case; the bytes are decoded with the platform default
                // charset.
                if (payload != null) {
					String data = new String(payload);

					// Nothing is shown while the app's push setting is off, though the receipt
					// above has already been sent.
					if (mApp.mAppContent.isPushTurn())
					{
						if (data != null) {
							//获取json串
							String strNotifyTitle = "";
							String strNotifyDesc = "";
							String strUrl = "";
							String strType = "";
							String strId = "";
							// Each field stays "" when it is absent or JSON null; malformed JSON
							// is only logged, and nothing is shown.
							try {
								JSONObject customJson = new JSONObject(data);
								if (!customJson.isNull("NotifyTitle")) {
									strNotifyTitle = customJson.getString("NotifyTitle");
								}

								if (!customJson.isNull("NotifyDesc")) {
									strNotifyDesc = customJson.getString("NotifyDesc");
								}

								if (!customJson.isNull("Url")) {
									strUrl = customJson.getString("Url");
								}

								if (!customJson.isNull("Type")) {
									strType = customJson.getString("Type");
								}

								if (!customJson.isNull("Id")) {
									strId = customJson.getString("Id");
								}

								// Messages whose Type or Id is "0" notify only when !stepMain ||
								// isHomeKeyDown holds. Any other Type and Id always notify.
								if ("0".equals(strType) || "0".equals(strId)) {
									if (!ZaiMieApplication.getInstance().stepMain
											|| (ZaiMieApplication.getInstance().stepMain && ZaiMieApplication.getInstance().isHomeKeyDown))
									{
										showNotify(mApp, strNotifyTitle, strNotifyDesc, strUrl, strType, strId);
									}
								} else {
									showNotify(mApp, strNotifyTitle, strNotifyDesc, strUrl, strType, strId);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
                }

                break;

            case 10002:
                // 获取ClientID(CID)
                // 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
            	pushKey = bundle.getString("clientid");
            	
            	// Null or empty ids are ignored. A fresh task is created each time because an
            	// AsyncTask can execute only once.
            	if (pushKey != null && !"".equals(pushKey)) {
					OpenAppTask openAppTask = new OpenAppTask();
					openAppTask.execute();
            	}
                break;
            default:
                break;
        }
    }
    
    /**
     * Builds a Notification with sound that cancels on tap and whose content intent carries Id,
     * Type and Url to PushActivity.
     */
    private void showNotify(ZaiMieApplication mApp, String strNotifyTitle, String strNotifyDesc, String strUrl, String strType, String strId) {
		NotificationManager manager = mApp.getNotificationManager();

		// 建立通知
		Notification notification = new Notification();
		// 设置显示在手机最上边的状态栏的图标
		notification.icon = R.drawable.ic_launcher;
		// 设置状态栏提示文字
		notification.tickerText = strNotifyDesc;
		// 设置发生通知时间
		notification.when = System.currentTimeMillis();

		notification.defaults = Notification.DEFAULT_SOUND;
		notification.contentView = null;
		// 点击自动删除
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// Separate random draws supply the PendingIntent request code and the notification id. A
		// new push therefore usually neither reuses an earlier PendingIntent with its old extras
		// nor replaces an earlier notification.
		Random numR = new Random();

		Intent openintent = new Intent(mApp, PushActivity.class);
		openintent.putExtra("Id", strId);
		openintent.putExtra("Type", strType);
		openintent.putExtra("Url", strUrl);

		openintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingintent = PendingIntent.getActivity(mApp, numR.nextInt(), openintent, 0);
		notification.setLatestEventInfo(mApp, strNotifyTitle, strNotifyDesc, pendingintent);
		// make notification show effect
		manager.notify(numR.nextInt(), notification);
    }
    
    /**
     * 开启app动作
     */
	private class OpenAppTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Ignores its parameters and takes all input from the outer fields, the application's
		 * mAppContent and Setting.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);	
			PostOpenAppRequestData postOpenAppRequestData = new PostOpenAppRequestData();
			postOpenAppRequestData.setPhoneNumber(BaseFragmentActivity.mApplication.mAppContent.getPhoneNum());
			postOpenAppRequestData.setPushKey(pushKey);
			
			// Coordinates are sent only when the stored strings are non-empty, so "121.47" becomes
			// 121.47f, and "" leaves GPS unset.
			if (!"".equals(BaseFragmentActivity.mApplication.mAppContent.getmLoctionLon())) {
				postOpenAppRequestData.setGPS_X(Float.parseFloat(BaseFragmentActivity.mApplication.mAppContent.getmLoctionLon()));
			}
			
			if (!"".equals(BaseFragmentActivity.mApplication.mAppContent.getmLoctionLat())) {
				postOpenAppRequestData.setGPS_Y(Float.parseFloat(BaseFragmentActivity.mApplication.mAppContent.getmLoctionLat()));
			}
			
			postOpenAppRequestData.setDeviceName(android.os.Build.MODEL);	
			postOpenAppRequestData.setOsVer(android.os.Build.VERSION.RELEASE);	
			postOpenAppRequestData.setAppVer(context.getResources().getString(R.string.version_name));
			postOpenAppRequestData.setDeviceKey(tm.getDeviceId());
			// Sent as width*height, for example "720*1280", or "0*0" if Setting's dimensions were
			// never assigned.
			postOpenAppRequestData.setScreenPoint(String.valueOf(Setting.DISPLAY_WIDTH).concat("*").concat(String.valueOf(Setting.DISPLAY_HEIGHT)));
			
			ApiAccessor apiAccessor = new ApiAccessor(context, ApiAccessor.METHOD_POST);
			PostOpenAppResponseData responseData = (PostOpenAppResponseData) apiAccessor
					.execute(postOpenAppRequestData);
			
			if (responseData == null) {
				return false;
			} else {
				return false;
			}	
		}
	}
}
