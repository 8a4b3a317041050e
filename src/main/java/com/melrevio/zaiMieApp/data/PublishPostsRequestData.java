/*
 * Request body for publishing a post. The constructor fixes the target URL through setRequestUrl,
 * and the fields hold the post's author, city, location, text, department and type. Each field
 * starts from a filled-in default, so a field the caller never sets still carries a value.
 */
package com.melrevio.zaiMieApp.data;

public class PublishPostsRequestData extends JSONRequestData{

    /**
     * Starts at 88, not 0. The overridden getUserInfoId/setUserInfoId below use this field, so
     * they return 88 until a caller sets another id.
     */
    private long UserInfoId = 88; //用户Id
    private int ClientInfoId = 0; //客户端Id
    private int City = 1023; //城市ID
    private int CityId = 1023; //所属城市ID
    /**
     * GPS_X and GPS_Y are held as decimal strings rather than doubles, so precision and formatting
     * are whatever the caller supplies.
     */
    private String GPS_X = "30.28099473511141"; //GPS_X
    private String GPS_Y = "120.1410046260955"; //GPS_Y
    private String Address = "西湖区"; //地址
    private String Content = "测试测试"; //帖子内容
    private int DepartmentId = 1;
    /**
     * Held as a String, so the type goes in as the text "1" or "2", not as an int.
     */
    private String postType = "1"; // 1发现，  2高校

    public PublishPostsRequestData() {
        setRequestUrl("http://api.postboard.example/api/Posts/PublishPosts");
    }

    @Override
    public long getUserInfoId() {
        return UserInfoId;
    }

    @Override
    public void setUserInfoId(long userInfoId) {
        UserInfoId = userInfoId;
    }

    @Override
    public int getClientInfoId() {
        return ClientInfoId;
    }

    @Override
    public void setClientInfoId(int clientInfoId) {
        ClientInfoId = clientInfoId;
    }

    public int getCity() {
        return City;
    }

    public void setCity(int city) {
        City = city;
    }

    public String getGPS_X() {
        return GPS_X;
    }

    public void setGPS_X(String gPS_X) {
        GPS_X = gPS_X;
    }

    public String getGPS_Y() {
        return GPS_Y;
    }

    public void setGPS_Y(String gPS_Y) {
        GPS_Y = gPS_Y;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(int departmentId) {
        DepartmentId = departmentId;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }
}
