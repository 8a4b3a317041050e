/*
 * Registration request. The constructor points it at the Account/Register URL, and the fields
 * carry the phone number, the code, and details of the device and app. Every String field stays
 * null until it is set.
 */
package com.melrevio.zaiMieApp.data;

public class RegisterRequestData extends JSONRequestData {

    /**
     * Neither PhoneNumber nor Code is checked here, so null or empty values stay exactly as given.
     */
    private String PhoneNumber;
    private String Code;
    private String Address;
    private String DeviceName;
    private String OsVer;
    private String AppVer;
    /**
     * The only field with a preset value; a caller that never calls setMobileType still carries 1.
     */
    private int MobileType = 1;
    private String DeviceKey;
    private String ScreenPoint;

    public RegisterRequestData() {
        setRequestUrl("http://api.postboard.example/api/Account/Register");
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

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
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
