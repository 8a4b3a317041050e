/*
 * Request for a third-party login. The constructor sets the login endpoint, and callers fill
 * identity, device, profile and token fields through plain setters before the request is sent. No
 * field has an initializer, so each starts at null or zero until it is set.
 */
package com.melrevio.zaiMieApp.data;

public class AuthRequestData extends JSONRequestData {

	/**
	 * Fields are stored exactly as given: no setter validates, trims or defaults a value, so an
	 * unset String stays null and an unset int stays 0.
	 */
	private String Uid;
	private int ClientInfoId;
	private String HeaderImage;
	private String DeviceName;
	private String OsVer;
	private String AppVer;
	private int MobileType;
	private String DeviceKey;
	private String ScreenPoint;
	private String PushKey;
	private int Sex;
	private String NickName;
	private String Phone;
	private String Token;
	private int ComeFromType;
	private String RefreshToken;

	/**
	 * Sets the endpoint through the parent's setRequestUrl at construction; no other URL is set in
	 * this class.
	 */
	public AuthRequestData() {
		this.setRequestUrl("https://api.app.example/api/Account/ThirdPartyLogin");
	}

	public String getUid() {
		return Uid;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	/**
	 * Overrides the parent's accessor, so reads through a JSONRequestData reference return this
	 * class's own ClientInfoId field.
	 */
	@Override
	public int getClientInfoId() {
		return ClientInfoId;
	}

	/**
	 * Overridden together with the getter, so writes and reads both go to the same field in this
	 * class.
	 */
	@Override
	public void setClientInfoId(int clientInfoId) {
		ClientInfoId = clientInfoId;
	}

	public String getHeaderImage() {
		return HeaderImage;
	}

	public void setHeaderImage(String headerImage) {
		HeaderImage = headerImage;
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

	public String getPushKey() {
		return PushKey;
	}

	public void setPushKey(String pushKey) {
		PushKey = pushKey;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getComeFromType() {
		return ComeFromType;
	}

	public void setComeFromType(int comeFromType) {
		ComeFromType = comeFromType;
	}

	public String getRefreshToken() {
		return RefreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		RefreshToken = refreshToken;
	}

}
