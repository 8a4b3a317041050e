/*
 * Login request carrying the phone number, the code, the device's coordinates and a description of
 * the device and app. The constructor points it at the login endpoint, and the inherited fields
 * add the user, city and timeout settings.
 */
package com.melrevio.zaiMieApp.data;

public class LoginRequestData extends JSONRequestData{
	/**
	 * The String fields start as null until a setter is called.
	 */
	private String PhoneNumber;
	private String Code;
	/**
	 * The coordinates are floats left at 0 unless set, so an unset position can't be told apart
	 * from a real 0.
	 */
	private float GPS_X;
	private float GPS_Y;
	private String DeviceName;
	private String OsVer;
	private String AppVer;
	private int MobileType = 1;//默认1 android
	private String DeviceKey;
	private String ScreenPoint;
	
	public LoginRequestData() {
		super();
		// Each request subclass fixes its own endpoint here, so callers only fill in the fields.
		this.setRequestUrl("http://api.example/api/Account/Login");
	}
	public String getPhoneNumber() {
		return PhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public float getGPS_X() {
		return GPS_X;
	}
	public void setGPS_X(float gPS_X) {
		GPS_X = gPS_X;
	}
	public float getGPS_Y() {
		return GPS_Y;
	}
	public void setGPS_Y(float gPS_Y) {
		GPS_Y = gPS_Y;
	}
	public String getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}
	public String getOsVer() {
		return OsVer;
	}
	public void setOsVer(String osVer) {
		OsVer = osVer;
	}
	public String getAppVer() {
		return AppVer;
	}
	public void setAppVer(String appVer) {
		AppVer = appVer;
	}
	public int getMobileType() {
		return MobileType;
	}
	public void setMobileType(int mobileType) {
		MobileType = mobileType;
	}
	public String getDeviceKey() {
		return DeviceKey;
	}
	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
	}
	public String getScreenPoint() {
		return ScreenPoint;
	}
	public void setScreenPoint(String screenPoint) {
		ScreenPoint = screenPoint;
	}
}
