/*
 * Base class for every screen. It reaches the shared application through a static field that
 * ZaiMieApplication sets at startup and hands out its database helper. It also tracks whether the
 * user left the app with Home, and can look up the current address for a registered listener.
 * getAddress saves the result in AppContent on a background thread, then calls the listener on the
 * main thread.
 */
package com.melrevio.zaiMieApp.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.melrevio.zaiMieApp.ZaiMieApplication;
import com.melrevio.zaiMieApp.database.DatabaseHelper;

import java.util.List;
import java.util.Locale;

/**
 * 所有页面的基类：全局应用、数据库和定位
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Set by ZaiMieApplication.onCreate before any activity is created.
	 */
	public static ZaiMieApplication mApplication;

	/**
	 * Only one listener is kept; setting a new one replaces the old one.
	 */
	private LocationRefreshListener mLocationRefreshListener;

	public interface LocationRefreshListener {
		void onLocationRefresh(int tag, String addr);
	}

	public void setLocationRefreshListener(LocationRefreshListener listener) {
		mLocationRefreshListener = listener;
	}

	public DatabaseHelper getHelper() {
		return mApplication.getDatabaseHelper();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on every resume and set again in onUserLeaveHint, so it is true only after the
		// user has navigated away from one of these screens.
		mApplication.isHomeKeyDown = false;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		mApplication.isHomeKeyDown = true;
	}

	/**
	 * 读取最近的位置并反查地址，保存后以tag 1回调
	 */
	public void getAddress() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				Location location = null;
				// Picks the most recent fix among the enabled providers; for example, a GPS fix
				// newer than a network fix wins.
				for (String provider : manager.getProviders(true)) {
					Location last = manager.getLastKnownLocation(provider);
					if (last != null && (location == null || last.getTime() > location.getTime())) {
						location = last;
					}
				}
				if (location == null) {
					// With no fix at all, nothing is saved and the listener is not called.
					return null;
				}
				String addr = "";
				String city = "";
				// Asks for one address. If geocoding throws or finds nothing, the coordinates are
				// still saved, with an empty address and city.
				try {
					List<Address> list = new Geocoder(BaseFragmentActivity.this, Locale.CHINA)
							.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (list != null && list.size() > 0) {
						Address address = list.get(0);
						city = address.getLocality() == null ? "" : address.getLocality();
						// Uses the city when the first address line is null.
						addr = address.getAddressLine(0) == null ? city : address.getAddressLine(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mApplication.mAppContent.setLocationInfo(String.valueOf(location.getLongitude()),
						String.valueOf(location.getLatitude()), addr);
				mApplication.mAppContent.setmLoctionCityName(city);
				return addr;
			}

			@Override
			protected void onPostExecute(String addr) {
				// An empty address still triggers the callback. addr is null only when no location
				// was found.
				if (addr != null && mLocationRefreshListener != null) {
					mLocationRefreshListener.onLocationRefresh(1, addr);
				}
			}
		}.execute();
	}
}
