/*
 * Plain holder for one post's full details: its text, place, coordinates and distance, and its
 * counts of comments, views and onlookers. It also holds numeric type, status and pin codes, the
 * owning department, the author's id, avatar, nickname, sex and type, and the post's image and
 * vote data as strings. Every String field starts empty rather than null, and every number starts
 * at 0.
 */
package com.melrevio.zaiMieApp.data;

public class PostDetail {
	/**
	 * Post and user ids are longs here, while the nearby list classes hold post and user ids as
	 * strings, so values must be converted when moving between them.
	 */
	private long PostsId;
	private String Detail = "";
	private String Address = "";
	private int CommentCount;
	/**
	 * CreateDate is kept as text, and this class does no parsing.
	 */
	private String CreateDate = "";
	private int DepartmentId;
	/**
	 * The coordinates and Distance are floats that default to 0, so an unset value can't be told
	 * apart from a real 0.
	 */
	private float GPS_X;
	private float GPS_Y;
	private int OnlookerCount;
	/**
	 * The type, status and StickIndex values are bare int codes; this class gives them no meaning
	 * and checks no range.
	 */
	private int PostsType;
	private int PostsStatus;
	private int StickIndex;
	private String Url = "";
	private long UserInfoId;
	private int ViewCount;
	private float Distance;
	private String HeaderImage = "";
	private String NickName = "";
	private int Sex;
	private int UserTypeId;
	/**
	 * Image and vote data are single strings here, while PostsImageData and PostsVoteData keep one
	 * row per image or vote item.
	 */
	private String PostsImage = "";
	private String PostsVote = "";//投票项
	private String DepartmentName = "";//部门名称
	
	public long getPostsId() {
		return PostsId;
	}
	public void setPostsId(long postsId) {
		PostsId = postsId;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
	public int getDepartmentId() {
		return DepartmentId;
	}
	public void setDepartmentId(int departmentId) {
		DepartmentId = departmentId;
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
	public int getOnlookerCount() {
		return OnlookerCount;
	}
	public void setOnlookerCount(int onlookerCount) {
		OnlookerCount = onlookerCount;
	}
	public int getPostsType() {
		return PostsType;
	}
	public void setPostsType(int postsType) {
		PostsType = postsType;
	}
	public int getPostsStatus() {
		return PostsStatus;
	}
	public void setPostsStatus(int postsStatus) {
		PostsStatus = postsStatus;
	}
	public int getStickIndex() {
		return StickIndex;
	}
	public void setStickIndex(int stickIndex) {
		StickIndex = stickIndex;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
	public long getUserInfoId() {
		return UserInfoId;
	}
	public void setUserInfoId(long userInfoId) {
		UserInfoId = userInfoId;
	}
	public int getViewCount() {
		return ViewCount;
	}
	public void setViewCount(int viewCount) {
		ViewCount = viewCount;
	}
	public float getDistance() {
		return Distance;
	}
	public void setDistance(float distance) {
		Distance = distance;
	}
	public String getHeaderImage() {
		return HeaderImage;
	}
	public void setHeaderImage(String headerImage) {
		HeaderImage = headerImage;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public int getUserTypeId() {
		return UserTypeId;
	}
	public void setUserTypeId(int userTypeId) {
		UserTypeId = userTypeId;
	}
	public String getPostsImage() {
		return PostsImage;
	}
	public void setPostsImage(String postsImage) {
		PostsImage = postsImage;
	}
	public String getPostsVote() {
		return PostsVote;
	}
	public void setPostsVote(String postsVote) {
		PostsVote = postsVote;
	}
	public String getDepartmentName() {
		return DepartmentName;
	}
	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}
}
