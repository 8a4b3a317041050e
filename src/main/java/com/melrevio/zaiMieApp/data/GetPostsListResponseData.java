/*
 * Holds the post-list response in two roles: an outer instance carries the paging counters and the
 * Data list, and each element of Data is itself an instance carrying one post's fields. The same
 * class is an ORMLite entity for INDEX_TABLE, handled through IndexDao and keyed by PostsId. The
 * three lists have no @DatabaseField and are not stored as columns. It also implements Parcelable
 * by hand, so writeToParcel and CREATOR.createFromParcel must move the same values in the same
 * order.
 */
package com.melrevio.zaiMieApp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrevio.zaiMieApp.dao.IndexDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取栏目帖子列表返回数据
 * 
 * 
 */
@DatabaseTable(tableName = "INDEX_TABLE", daoClass = IndexDao.class)
public class GetPostsListResponseData extends JSONResponseData implements
		Parcelable, Serializable {

	// 序列化接口
	private static final long serialVersionUID = 123122121323L;
	@DatabaseField
	private int RecordsetCount = 0;
	@DatabaseField
	private int PageSize = 0;
	@DatabaseField
	private int Page = 0;
	@DatabaseField
	private int AllPage = 0;
	private List<GetPostsListResponseData> Data = new ArrayList<GetPostsListResponseData>();
	/**
	 * id = true makes PostsId the primary key of INDEX_TABLE. Two items with the same PostsId
	 * share one key, and every item whose id was never set shares the default empty string as its
	 * key.
	 */
	@DatabaseField(id = true)
	private String PostsId="";
	@DatabaseField
	private String Detail = "";
	@DatabaseField
	private String Address = "";
	@DatabaseField
	private String CommentCount = "";
	@DatabaseField
	private String CreateDate = "";
	@DatabaseField
	private String DepartmentId = "";
	@DatabaseField
	private String DepartmentName = "";
	@DatabaseField
	private String GPS_X = "";
	@DatabaseField
	private String GPS_Y = "";
	/**
	 * Counts and flags are kept as strings here. OnlookerCount defaults to "0" and IsSayGood to
	 * "false" rather than to the empty string that most other fields use.
	 */
	@DatabaseField
	private String OnlookerCount = "0";
	@DatabaseField
	private String PostsType = "";
	@DatabaseField
	private String PostsStatus = "";
	@DatabaseField
	private String StickIndex = "";
	@DatabaseField
	private String Url = "";
	@DatabaseField
	private String UserInfoId = "";
	@DatabaseField
	private String ViewCount = "";
	@DatabaseField
	private String Distance = "";
	@DatabaseField
	private String HeaderImage = "";
	@DatabaseField
	private String NickName = "";
	@DatabaseField
	private String Sex = "";
	@DatabaseField
	private String UserTypeId = "";
	@DatabaseField
	private String IsSayGood = "false";
	/**
	 * clickTag is stored as a column and is parceled last, after IsSayGood, as the 27th value.
	 */
	@DatabaseField
	private int clickTag = 0;

	public int getClickTag() {
		return clickTag;
	}

	public void setClickTag(int clickTag) {
		this.clickTag = clickTag;
	}

	public int getRecordsetCount() {
		return RecordsetCount;
	}

	public void setRecordsetCount(int recordsetCount) {
		RecordsetCount = recordsetCount;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public int getPage() {
		return Page;
	}

	public void setPage(int page) {
		Page = page;
	}

	public int getAllPage() {
		return AllPage;
	}

	public void setAllPage(int allPage) {
		AllPage = allPage;
	}

	public List<GetPostsListResponseData> getData() {
		return Data;
	}

	public void setData(List<GetPostsListResponseData> data) {
		Data = data;
	}

	public String getPostsId() {
		return PostsId;
	}

	public void setPostsId(String postsId) {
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

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getDepartmentId() {
		return DepartmentId;
	}

	public void setDepartmentId(String departmentId) {
		DepartmentId = departmentId;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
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

	public String getOnlookerCount() {
		return OnlookerCount;
	}

	public void setOnlookerCount(String onlookerCount) {
		OnlookerCount = onlookerCount;
	}

	public String getPostsType() {
		return PostsType;
	}

	public void setPostsType(String postsType) {
		PostsType = postsType;
	}

	public String getPostsStatus() {
		return PostsStatus;
	}

	public void setPostsStatus(String postsStatus) {
		PostsStatus = postsStatus;
	}

	public String getStickIndex() {
		return StickIndex;
	}

	public void setStickIndex(String stickIndex) {
		StickIndex = stickIndex;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getUserInfoId() {
		return UserInfoId;
	}

	public void setUserInfoId(String userInfoId) {
		UserInfoId = userInfoId;
	}

	public String getViewCount() {
		return ViewCount;
	}

	public void setViewCount(String viewCount) {
		ViewCount = viewCount;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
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

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getUserTypeId() {
		return UserTypeId;
	}

	public void setUserTypeId(String userTypeId) {
		UserTypeId = userTypeId;
	}

	public List<PostsImageData> getPostsImage() {
		return PostsImage;
	}

	public void setPostsImage(List<PostsImageData> postsImage) {
		PostsImage = postsImage;
	}

	public List<PostsVoteData> getPostsVote() {
		return PostsVote;
	}

	public void setPostsVote(List<PostsVoteData> postsVote) {
		PostsVote = postsVote;
	}

	/**
	 * These are declared after their accessors. Like Data, they are neither database columns nor
	 * part of the parcel, so rows and parcels do not include them.
	 */
	private List<PostsImageData> PostsImage = new ArrayList<PostsImageData>();

	private List<PostsVoteData> PostsVote = new ArrayList<PostsVoteData>();

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getIsSayGood() {
		return IsSayGood;
	}

	public void setIsSayGood(String isSayGood) {
		IsSayGood = isSayGood;
	}

	/**
	 * Returns the same CREATOR field that Android looks up by name when it unparcels this type.
	 */
	public static Parcelable.Creator<GetPostsListResponseData> getCreator() {
		return CREATOR;
	}

	/**
	 * Android requires this field to be public static and named CREATOR to rebuild instances from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<GetPostsListResponseData> CREATOR = new Creator<GetPostsListResponseData>() {

		@Override
		public GetPostsListResponseData[] newArray(int size) {
			return new GetPostsListResponseData[size];
		}

		@Override
		public GetPostsListResponseData createFromParcel(Parcel source) {
			// Reads in exactly the order writeToParcel writes: four ints, then 22 strings, then
			// clickTag as an int, 27 values in all. Moving or adding a field on only one side
			// shifts every later read onto the wrong value.
			GetPostsListResponseData data = new GetPostsListResponseData();
			data.setRecordsetCount(source.readInt());
			data.setPageSize(source.readInt());
			data.setPage(source.readInt());
			data.setAllPage(source.readInt());
			data.setPostsId(source.readString());
			data.setDetail(source.readString());
			data.setAddress(source.readString());
			data.setCommentCount(source.readString());
			data.setCreateDate(source.readString());
			data.setDepartmentId(source.readString());
			data.setDepartmentName(source.readString());
			data.setGPS_X(source.readString());
			data.setGPS_Y(source.readString());
			data.setOnlookerCount(source.readString());
			data.setPostsType(source.readString());
			data.setPostsStatus(source.readString());
			data.setStickIndex(source.readString());
			data.setUrl(source.readString());
			data.setUserInfoId(source.readString());
			data.setViewCount(source.readString());
			data.setDistance(source.readString());
			data.setHeaderImage(source.readString());
			data.setNickName(source.readString());
			data.setSex(source.readString());
			data.setUserTypeId(source.readString());
			data.setIsSayGood(source.readString());
			data.setClickTag(source.readInt());
			return data;
		}
	};

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The paging ints go first. The lists are skipped, so a post read back from a parcel has
		// empty Data, PostsImage and PostsVote lists.
		dest.writeInt(this.getRecordsetCount());
		dest.writeInt(this.getPageSize());
		dest.writeInt(this.getPage());
		dest.writeInt(this.getAllPage());
		dest.writeString(this.getPostsId());
		dest.writeString(this.getDetail());
		dest.writeString(this.getAddress());
		dest.writeString(this.getCommentCount());
		dest.writeString(this.getCreateDate());
		dest.writeString(this.getDepartmentId());
		dest.writeString(this.getDepartmentName());
		dest.writeString(this.getGPS_X());
		dest.writeString(this.getGPS_Y());
		dest.writeString(this.getOnlookerCount());
		dest.writeString(this.getPostsType());
		dest.writeString(this.getPostsStatus());
		dest.writeString(this.getStickIndex());
		dest.writeString(this.getUrl());
		dest.writeString(this.getUserInfoId());
		dest.writeString(this.getViewCount());
		dest.writeString(this.getDistance());
		dest.writeString(this.getHeaderImage());
		dest.writeString(this.getNickName());
		dest.writeString(this.getSex());
		dest.writeString(this.getUserTypeId());
		// IsSayGood is written as its string, for example "false", not as a boolean, and
		// createFromParcel reads it back with readString at the same position.
		dest.writeString(this.getIsSayGood());
		dest.writeInt(this.getClickTag());
	}

}
