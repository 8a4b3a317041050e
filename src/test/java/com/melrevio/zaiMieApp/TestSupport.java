package com.melrevio.zaiMieApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.melrevio.zaiMieApp.communication.ApiAccessor;
import com.melrevio.zaiMieApp.standin.ApiStandIn;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * What the device and the host give the app: the API stand-in, a location, an SD card, a device id.
 */
public class TestSupport {
	public static final double LON = 102.712, LAT = 25.040;

	public static ApiStandIn server() {
		try {
			return ApiStandIn.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void device() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager location = shadowOf(manager);
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(LON);
		fix.setLatitude(LAT);
		fix.setTime(System.currentTimeMillis());
		location.simulateLocation(fix);
		Address address = new Address(Locale.CHINA);
		address.setLocality("昆明市");
		address.setAddressLine(0, "云南省昆明市五华区东风西路");
		address.setLongitude(LON);
		address.setLatitude(LAT);
		DeviceGeocoder.address = address;
	}

	/**
	 * The phone's geocoder service: every Geocoder answers the address of the device's fix. Robolectric's
	 * ShadowGeocoder keeps its answer per instance, and the app makes a new Geocoder for each lookup, so this
	 * takes its place (robolectric.properties).
	 */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		static Address address;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return address == null ? Collections.emptyList() : Collections.singletonList(address);
		}
	}

	/**
	 * The device's media scanner, which a camera request that names a file for its photo passes through. It
	 * leaves the file's Uri as it is.
	 */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the activity to start another one and starts it as the system would. */
	public static Activity follow(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return start(next[0]);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Signs a user in through the stand-in's own sign-in rules. */
	public static void signIn(String phone) {
		ZaiMieApplication app = ZaiMieApplication.getInstance();
		com.melrevio.zaiMieApp.data.ReturnCodeRequestData codeRequest = new com.melrevio.zaiMieApp.data.ReturnCodeRequestData();
		codeRequest.setPhoneNumber(phone);
		new com.melrevio.zaiMieApp.communication.JSONAccessor(app, ApiAccessor.METHOD_POST).execute(codeRequest);
		com.melrevio.zaiMieApp.data.RegisterRequestData register = new com.melrevio.zaiMieApp.data.RegisterRequestData();
		register.setPhoneNumber(phone);
		register.setCode(server().pendingCode(phone));
		com.melrevio.zaiMieApp.data.RegisterResponseData response = (com.melrevio.zaiMieApp.data.RegisterResponseData)
				new com.melrevio.zaiMieApp.communication.JSONAccessor(app, ApiAccessor.METHOD_POST).execute(register);
		app.mAppContent.setUserInfo(response.getData());
		app.mAppContent.setPhoneNum(phone);
	}

	/** Uploads the bytes to the stand-in under the key, with a valid upload token, as the upload SDK does. */
	public static void upload(String key, byte[] bytes) throws java.io.IOException {
		String token = java.net.URLEncoder.encode(com.melrevio.zaiMieApp.common.CreateKey.createUpKey("bzkj",
				System.currentTimeMillis() / 1000 + 60), "UTF-8");
		java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(
				"http://up.qiniu.example/upload?token=" + token + "&key=" + key).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.getOutputStream().write(bytes);
		org.junit.Assert.assertEquals(200, conn.getResponseCode());
	}

	/** Publishes a post, with the given picture URLs, as the signed-in user, the way the post screens send it. */
	public static void publish(String text, String... images) {
		try {
			java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(
					"http://api.app.example/api/Posts/PublishPosts").openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("X-Token", ZaiMieApplication.getInstance().mAppContent.getLoginSession());
			conn.getOutputStream().write(("{\"Content\":\"" + text + "\",\"ShowAddress\":1,\"PostType\":1,\"Image\":"
					+ new com.google.gson.Gson().toJson(images) + "}").getBytes("UTF-8"));
			if (conn.getResponseCode() != 200) {
				throw new AssertionError("publish failed");
			}
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The title bar's text button, found by its text. */
	public static android.view.View titleButton(Activity activity, String text) {
		android.view.ViewGroup bar = (android.view.ViewGroup) activity.findViewById(R.id.title_bar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i) instanceof android.widget.TextView
					&& text.equals(((android.widget.TextView) bar.getChildAt(i)).getText().toString())) {
				return bar.getChildAt(i);
			}
		}
		throw new AssertionError("no " + text);
	}
}
