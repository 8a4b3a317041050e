/*
 * Keeps the user profile, the last known location and a few app switches in fields, each mirrored
 * onto a key in the "PrefsFile" shared-preferences file opened in private mode. Every setter
 * writes the field and then commits its key synchronously, while every getter reads only fields.
 * Values written to the file by other code are therefore not seen until a new instance is built.
 * The constructor reloads all keys through the setters, setUserInfo and clearUserInfo write or
 * wipe the profile keys in one commit, and getCityId falls back from the chosen city to the
 * located one.
 */
package com.melrevio.zaiMieApp.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.melrevio.zaiMieApp.data.UserInfo;

public class AppContent
{
	/**
	 * Name of the one preferences file that all reads and writes use. The key strings passed below
	 * are the on-disk format, so renaming a key makes values stored under the old name unreadable.
	 */
	public final static String PREFS_NAME = "PrefsFile";
	private Context mContext;
	private String mLoctionLat = "";
	private String mLoctionLon = "";
	private String mLoctionAddress = "";
	private String mLoctionCityName = "";
	/**
	 * Stays 0 until set. Both getCityId and the CITYID default in the constructor fall back to it.
	 */
	private int mLoctionCityId;
	
	private boolean isFirstLogin;
	private String guid = "";
	private boolean haveNewData = false;
	private String phoneNum = "";
	
	private long id;
	private String userName = "";
	private String nickName = "";
	private String headerImage = "";
	private String backgroundImage = "";
	private int sex;
	private String address = "";
	private int userTypeId;
	private String registerDate = "";
	private String loginSession = "";
	private String userDesc = "";
	private int score;
	private int unreadSecretMsgCount;
	/**
	 * Kept and persisted apart from the profile: setUserInfo never sets it and clearUserInfo never
	 * resets it.
	 */
	private int unreadSecretReplyCount;
	private int cityId;
	private String cityName = "";
	private String birthday = "";
	private String userCity = "";
	
	/**
	 * Both switches default to true when their keys are absent.
	 */
	private boolean loadImgTurn = true;
	private boolean pushTurn = true;
	
	private boolean isFirstNeaby = true;
	
	/**
	 * Pattern shared by the setters: the field changes first, then a fresh editor commits just
	 * this one key. commit() blocks the calling thread until the write finishes, and its success
	 * flag is ignored, so the field can differ from the file if the write fails.
	 */
	public void setmLoctionCityName(String pLoctionCityName){
		this.mLoctionCityName = pLoctionCityName;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("MLOCTIONCITYNAME", pLoctionCityName);
		editor.commit();
	}
	
	public void setmLoctionCityId(int pLoctionCityId){
		this.mLoctionCityId = pLoctionCityId;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putInt("MLOCTIONCITYID", pLoctionCityId);
		editor.commit();
	}
	
	/**
	 * Read back only through isLoadImgTurn, which returns this cached field rather than the stored
	 * key.
	 */
	public void setLoadImgTurn(boolean pLoadImgTurn){
		this.loadImgTurn = pLoadImgTurn;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putBoolean("LOADIMGTURN",pLoadImgTurn);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so a fresh install starts with this switch on and writes PUSHTURN=true at
	 * construction.
	 */
	public void setPushTurn(boolean pPushTurn){
		this.pushTurn = pPushTurn;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putBoolean("PUSHTURN",pPushTurn);
		editor.commit();
	}
	
	/**
	 * A value of 0 here means no chosen city, because getCityId then returns the located city id
	 * instead.
	 */
	public void setCityId(int pCityId){
		this.cityId = pCityId;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putInt("CITYID", pCityId);
		editor.commit();
	}
	
	public void setCityName(String pCityName){
		this.cityName = pCityName;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("CITYNAME", pCityName);
		editor.commit();
	}
	
	/**
	 * Writes USERCITY, the same key setUserInfo fills from the user's city name, whereas
	 * setCityName writes the separate CITYNAME key.
	 */
	public void setUserCity(String pCityName){
		this.userCity = pCityName;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("USERCITY", pCityName);
		editor.commit();
	}
	
	/**
	 * Writes fifteen profile keys in one commit and only then copies the same values into the
	 * fields. CITYID, CITYNAME, UNREADSECRETREPLYCOUNT, the location keys, guid, phone and
	 * switches are left alone. A null pUserInfo throws before anything is written.
	 */
	public void setUserInfo(UserInfo pUserInfo){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putLong("ID", pUserInfo.getId());
		editor.putString("USERNAME", pUserInfo.getUserName());
		editor.putString("NICKNAME", pUserInfo.getNickName());
		editor.putString("HEADERIMAGE", pUserInfo.getHeaderImage());
		editor.putString("BACKGROUNDIMAGE", pUserInfo.getBackgroundImage());
		editor.putInt("SEX", pUserInfo.getSex());
		editor.putString("ADDRESS", pUserInfo.getAddress());
		editor.putInt("USERTYPEID", pUserInfo.getUserTypeId());
		editor.putString("REGISTERDATE", pUserInfo.getRegisterDate());
		editor.putString("LOGINSESSION", pUserInfo.getLoginSession());
		editor.putString("USERDESC", pUserInfo.getUserDesc());
		editor.putInt("SCORE", pUserInfo.getScore());
		editor.putInt("UNREADSECRETMSGCOUNT", pUserInfo.getUnreadSecretMsgCount());
		editor.putString("BIRTHDAY", pUserInfo.getBirthday());
		// The user record's city name goes to USERCITY and userCity, not to CITYNAME or cityName.
		editor.putString("USERCITY", pUserInfo.getCityName());
		editor.commit();
		
		id = pUserInfo.getId();
		userName = pUserInfo.getUserName();
		nickName = pUserInfo.getNickName();
		headerImage = pUserInfo.getHeaderImage();
		backgroundImage = pUserInfo.getBackgroundImage();
		sex = pUserInfo.getSex();
		address = pUserInfo.getAddress();
		userTypeId = pUserInfo.getUserTypeId();
		registerDate = pUserInfo.getRegisterDate();
		loginSession = pUserInfo.getLoginSession();
		userDesc = pUserInfo.getUserDesc();
		score = pUserInfo.getScore();
		unreadSecretMsgCount = pUserInfo.getUnreadSecretMsgCount();
		birthday = pUserInfo.getBirthday();
		userCity = pUserInfo.getCityName();
	}
	
	/**
	 * Removes the same fifteen keys that setUserInfo writes and resets their fields to the
	 * constructor's defaults (0 or empty), so an instance built afterwards reads identical values.
	 * Every other key survives.
	 */
	public void clearUserInfo(){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.remove("ID");
		editor.remove("USERNAME");
		editor.remove("NICKNAME");
		editor.remove("HEADERIMAGE");
		editor.remove("BACKGROUNDIMAGE");
		editor.remove("SEX");
		editor.remove("ADDRESS");
		editor.remove("USERTYPEID");
		editor.remove("REGISTERDATE");
		editor.remove("LOGINSESSION");
		editor.remove("USERDESC");
		editor.remove("SCORE");
		editor.remove("UNREADSECRETMSGCOUNT");
		editor.remove("BIRTHDAY");
		editor.remove("USERCITY");
		editor.commit();
		
		id = 0;
		userName = "";
		nickName = "";
		headerImage = "";
		backgroundImage = "";
		sex = 0;
		address = "";
		userTypeId = 0;
		registerDate = "";
		loginSession = "";
		userDesc = "";
		score = 0;
		unreadSecretMsgCount = 0;
		birthday = "";
		userCity = "";
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("BIRTHDAY", birthday);
		editor.commit();

	}

	public void setId(long id) {
		this.id = id;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putLong("ID", id);
		editor.commit();
	}

	/**
	 * Like the other profile setters, this commits one key immediately. Callers updating several
	 * profile fields at once can use setUserInfo for a single commit.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("USERNAME", userName);
		editor.commit();
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("NICKNAME", nickName);
		editor.commit();
	}

	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("HEADERIMAGE", headerImage);
		editor.commit();
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("BACKGROUNDIMAGE", backgroundImage);
		editor.commit();
	}

	public void setSex(int sex) {
		this.sex = sex;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putInt("SEX", sex);
		editor.commit();
	}

	public void setAddress(String address) {
		this.address = address;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("ADDRESS", address);
		editor.commit();
	}

	public void setUserTypeId(int userTypeId) {
		this.userTypeId = userTypeId;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putInt("USERTYPEID", userTypeId);
		editor.commit();
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("REGISTERDATE", registerDate);
		editor.commit();
	}

	/**
	 * Cleared along with the rest of the profile by clearUserInfo, which empties both this field
	 * and its LOGINSESSION key.
	 */
	public void setLoginSession(String loginSession) {
		this.loginSession = loginSession;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("LOGINSESSION", loginSession);
		editor.commit();
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("USERDESC", userDesc);
		editor.commit();
	}
	
	public void setScore(int score) {
		this.score = score;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putInt("SCORE", score);
		editor.commit();
	}

	/**
	 * Stored under UNREADSECRETMSGCOUNT, which setUserInfo also overwrites from the user record.
	 */
	public void setUnreadSecretMsgCount(int unreadSecretMsgCount) {
		this.unreadSecretMsgCount = unreadSecretMsgCount;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putInt("UNREADSECRETMSGCOUNT", unreadSecretMsgCount);
		editor.commit();
	}

	public void setUnreadSecretReplyCount(int unreadSecretReplyCount) {
		this.unreadSecretReplyCount = unreadSecretReplyCount;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putInt("UNREADSECRETREPLYCOUNT", unreadSecretReplyCount);
		editor.commit();
	}

	/**
	 * Latitude and longitude are kept as strings, with an empty string meaning none has been
	 * stored.
	 */
	public void setmLoctionLat(String pLoctionLat){
		this.mLoctionLat = pLoctionLat;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("PREF_KEY_LAT", pLoctionLat);
		editor.commit();
	}
	
	public void setmLoctionLon(String pLoctionLon){
		this.mLoctionLon = pLoctionLon;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("PREF_KEY_LON", pLoctionLon);
		editor.commit();
	}
	
	/**
	 * Sets the same PREF_KEY_ADDRESS key that setLocationInfo writes. The two paths can be mixed,
	 * and the last commit wins.
	 */
	public void setmLoctionAddress(String address){
		this.mLoctionAddress = address;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("PREF_KEY_ADDRESS", address);
		editor.commit();
	}
	
	/**
	 * The arguments come longitude first, then latitude. The three keys go out in one commit,
	 * rather than the three commits the separate setters would make.
	 */
	public void setLocationInfo(String pLoctionLon,String pLoctionLat,String address){
		this.mLoctionLon = pLoctionLon;
		this.mLoctionLat = pLoctionLat;
		this.mLoctionAddress = address;
		
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("PREF_KEY_LON", pLoctionLon);
		editor.putString("PREF_KEY_LAT", pLoctionLat);
		editor.putString("PREF_KEY_ADDRESS", address);
		editor.commit();
	}
	
	/**
	 * Takes a boxed Boolean, so a null argument throws NullPointerException when it is unboxed
	 * into the field, before any write.
	 */
	public void setFirstLogin(Boolean flg){
		this.isFirstLogin = flg;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putBoolean("firstlogin2.2.0", flg);
		editor.commit();
	}
	
	/**
	 * Not one of the profile keys, so clearUserInfo leaves the stored phone number in place.
	 */
	public void setPhoneNum(String phoneNum){
		this.phoneNum = phoneNum;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("PHONENUM", phoneNum);
		editor.commit();
	}
	
	/**
	 * Empty by default, and like phoneNum it is untouched by clearUserInfo.
	 */
	public void setGuid(String pGuid){
		this.guid = pGuid;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putString("GUID", pGuid);
		editor.commit();
	}
	
	/**
	 * The only flag read with a default of false; all the others default to true.
	 */
	public void setHaveNewData(boolean value){
		haveNewData = value;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putBoolean("HaveNewData", value);
		editor.commit();
	}
	
	/**
	 * Persisted under ISFIRSTNEARBY, defaulting to true when absent.
	 */
	public void setFirstNeaby(boolean isFirstNeaby){
		this.isFirstNeaby = isFirstNeaby;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		Editor editor = settings.edit();
		editor.putBoolean("ISFIRSTNEARBY", isFirstNeaby);
		editor.commit();
	}
	/**
	 * mContext must be assigned first because every setter below uses it. Each value read is
	 * passed through its setter, so building this object rewrites every key it reads and stores
	 * the default for any missing one. On a fresh install, for example, firstlogin2.2.0=true gets
	 * written.
	 */
	public AppContent(Context context)
	{
		mContext = context;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		// Thirty setter calls follow, so construction performs thirty synchronous commits on the
		// calling thread.
		setFirstLogin(settings.getBoolean("firstlogin2.2.0", true));
		setGuid(settings.getString("GUID", ""));
		setPhoneNum(settings.getString("PHONENUM", ""));
		setHaveNewData(settings.getBoolean("HaveNewData", false));
		setmLoctionLat(settings.getString("PREF_KEY_LAT", ""));
		setmLoctionLon(settings.getString("PREF_KEY_LON", ""));
		setmLoctionAddress(settings.getString("PREF_KEY_ADDRESS", ""));
		setmLoctionCityName(settings.getString("MLOCTIONCITYNAME", ""));
		setmLoctionCityId(settings.getInt("MLOCTIONCITYID", 0));
		setId(settings.getLong("ID", 0));
		setUserName(settings.getString("USERNAME", ""));
		setNickName(settings.getString("NICKNAME", ""));
		setHeaderImage(settings.getString("HEADERIMAGE", ""));
		setBackgroundImage(settings.getString("BACKGROUNDIMAGE", ""));
		setSex(settings.getInt("SEX", 0));
		setAddress(settings.getString("ADDRESS", ""));
		setUserTypeId(settings.getInt("USERTYPEID", 0));
		setRegisterDate(settings.getString("REGISTERDATE", ""));
		setLoginSession(settings.getString("LOGINSESSION", ""));
		setUserDesc(settings.getString("USERDESC", ""));
		setScore(settings.getInt("SCORE", 0));
		setUnreadSecretMsgCount(settings.getInt("UNREADSECRETMSGCOUNT", 0));
		setUnreadSecretReplyCount(settings.getInt("UNREADSECRETREPLYCOUNT", 0));
		setBirthday(settings.getString("BIRTHDAY", ""));
		// Must run after setmLoctionCityId above, because a missing CITYID defaults to the located
		// city id already loaded. For example, MLOCTIONCITYID 5 with no CITYID gives cityId 5, and
		// that 5 is then committed to CITYID.
		setCityId(settings.getInt("CITYID", getmLoctionCityId()));
		setCityName(settings.getString("CITYNAME", ""));
		setUserCity(settings.getString("USERCITY", ""));
		setLoadImgTurn(settings.getBoolean("LOADIMGTURN", true));
		setPushTurn(settings.getBoolean("PUSHTURN", true));
		setFirstNeaby(settings.getBoolean("ISFIRSTNEARBY", true));
	}
	
	public boolean getHaveNewData(){
		return haveNewData;
	}
	
	public String getmLoctionLat()
	{
		return mLoctionLat;
	}
	
	public String getmLoctionLon()
	{
		return mLoctionLon;
	}
	
	public String getmLoctionAddress(){
		return mLoctionAddress;
	}
	
	/**
	 * Returns the cached flag, which changes only through setFirstLogin.
	 */
	public boolean isFirstLogin(){
		return isFirstLogin;
	}
	
	public String getGuid(){
		return guid;
	}

	/**
	 * Returns 0 when no user is stored, the value clearUserInfo also leaves behind.
	 */
	public long getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeaderImage() {
		return headerImage;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public int getSex() {
		return sex;
	}

	public String getAddress() {
		return address;
	}

	public int getUserTypeId() {
		return userTypeId;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public String getLoginSession() {
		return loginSession;
	}

	public String getUserDesc() {
		return userDesc;
	}

	public int getScore() {
		return score;
	}

	public int getUnreadSecretMsgCount() {
		return unreadSecretMsgCount;
	}

	/**
	 * With cityId 0 and a located id of 7 this returns 7; with cityId 12 it returns 12 whatever
	 * the located id is.
	 */
	public int getCityId() {
		// falls back to the located city when no city was chosen
		return cityId == 0 ? getmLoctionCityId() : cityId;
	}

	/**
	 * Unlike getCityId, no fallback applies here: an unset CITYNAME gives an empty string even
	 * when a located city name exists.
	 */
	public String getCityName() {
		return cityName;
	}

	public String getBirthday() {
		return birthday;
	}

	public boolean isLoadImgTurn() {
		return loadImgTurn;
	}

	public boolean isPushTurn() {
		return pushTurn;
	}

	/**
	 * Returns the USERCITY value, which setUserInfo and clearUserInfo also change, unlike
	 * getCityName.
	 */
	public String getUserCity() {
		return userCity;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
	
	public boolean isFirstNeaby(){
		return isFirstNeaby;
	}

	public int getmLoctionCityId() {
		return mLoctionCityId;
	}

	public String getmLoctionCityName() {
		return mLoctionCityName;
	}

	/**
	 * Only setUnreadSecretReplyCount and the constructor change this value.
	 */
	public int getUnreadSecretReplyCount() {
		return unreadSecretReplyCount;
	}
	
}
