/*
 * A post the user has saved, used in three ways. ORMLite keeps it in USERENSHRINEPOST_TABLE
 * through UserEnshrinePostDao, Parcelable passes it between Android components, and Serializable
 * covers Java serialization. Only PostsId and CommentCount are stored in the table and carried in
 * the parcel. Every other field lives in memory only and comes back at its default ("" or 0) when
 * the post is rebuilt from a row or a parcel. The three comment counts are separate ints that
 * nothing here relates to one another.
 */
package com.melrevio.zaiMieApp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrevio.zaiMieApp.dao.UserEnshrinePostDao;

import java.io.Serializable;

/**
 * PostsType:1 普通帖子，2公告帖，3发现（优惠卡信息）
 * UserInfoType:用户类型（0普通用户，1电信员工）
 */

@DatabaseTable(daoClass = UserEnshrinePostDao.class, tableName = "USERENSHRINEPOST_TABLE")
public class UserEnshrinePost extends JSONResponseData implements Parcelable, Serializable {
    private static final long serialVersionUID = 123123123L;

    /**
     * PostsId is the primary key, so the table holds one row per saved post id.
     */
    @DatabaseField(id = true)
    private long PostsId;

    private String NickName = "";
    private String HeaderImage = "";
    private int PostsType;
    private String PostDateStr = "";
    private int ViewCount;
    private int UserInfoType;
    private String PostImage = "";

    private String Department = "";
    private String Detail = "";
    private String Address = "";
    private String Url = "";
    private String PostsVoteView = "";
    /**
     * OldCommentCount and NewCommentCount are in-memory only, so after a reload from the table or
     * a parcel both read 0.
     */
    private int OldCommentCount;//旧的评论数
    /**
     * The only column besides the key, and the second value in the parcel after PostsId.
     */
    @DatabaseField
    private int CommentCount;//评论数
    private int GoodCount;//点赞数
    private long UserInfoId;
    private int NewCommentCount;

    public static final Creator<UserEnshrinePost> CREATOR = new Creator<UserEnshrinePost>() {
        public UserEnshrinePost[] newArray(int size) {
            return new UserEnshrinePost[size];
        }

        // Reads PostsId, then CommentCount, mirroring writeToParcel; every other field of the new
        // object keeps its default.
        public UserEnshrinePost createFromParcel(Parcel source) {
            UserEnshrinePost data = new UserEnshrinePost();
            data.PostsId = source.readLong();
            data.CommentCount = source.readInt();

            return data;
        }
    };

    public static Parcelable.Creator<UserEnshrinePost> getCreator() {
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, long then int, must match createFromParcel. A new parcelled field has to go
        // at the same position on both sides.
        dest.writeLong(PostsId);
        dest.writeInt(CommentCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getPostsId() {
        return PostsId;
    }

    public void setPostsId(long postsId) {
        PostsId = postsId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeaderImage() {
        return HeaderImage;
    }

    public void setHeaderImage(String headerImage) {
        HeaderImage = headerImage;
    }

    public int getPostsType() {
        return PostsType;
    }

    public void setPostsType(int postsType) {
        PostsType = postsType;
    }

    public String getPostDateStr() {
        return PostDateStr;
    }

    public void setPostDateStr(String postDateStr) {
        PostDateStr = postDateStr;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    public int getUserInfoType() {
        return UserInfoType;
    }

    public void setUserInfoType(int userInfoType) {
        UserInfoType = userInfoType;
    }

    public String getPostImage() {
        return PostImage;
    }

    public void setPostImage(String postImage) {
        PostImage = postImage;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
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

    public int getOldCommentCount() {
        return OldCommentCount;
    }

    public void setOldCommentCount(int oldCommentCount) {
        OldCommentCount = oldCommentCount;
    }

    public int getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(int goodCount) {
        GoodCount = goodCount;
    }

    public String getPostsVoteView() {
        return PostsVoteView;
    }

    public void setPostsVoteView(String postsVoteView) {
        PostsVoteView = postsVoteView;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public long getUserInfoId() {
        return UserInfoId;
    }

    public void setUserInfoId(long userInfoId) {
        UserInfoId = userInfoId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getNewCommentCount() {
        return NewCommentCount;
    }

    public void setNewCommentCount(int newCommentCount) {
        NewCommentCount = newCommentCount;
    }
}
