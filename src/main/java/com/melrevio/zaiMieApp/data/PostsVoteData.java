/*
 * One vote option for a post, stored by ORMLite in its own table through PostsVoteDao. It can be
 * passed between Android components as a Parcelable and is also Serializable. PostsId, VoteItem,
 * VoteType and VoteCount are all strings, including the count, and all start empty.
 */
package com.melrevio.zaiMieApp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrevio.zaiMieApp.dao.PostsVoteDao;

import java.io.Serializable;

@DatabaseTable(tableName = "POSTS_VOTE_TABLE" , daoClass =  PostsVoteDao.class)
public class PostsVoteData extends JSONResponseData implements Parcelable,
		Serializable {
	private static final long serialVersionUID = 12122121121231L;
	public static final Parcelable.Creator<PostsVoteData> CREATOR = new Parcelable.Creator<PostsVoteData>() {
		public PostsVoteData[] newArray(int size) {
			return new PostsVoteData[size];
		}

		public PostsVoteData createFromParcel(Parcel source) {
			PostsVoteData temp = new PostsVoteData();
			// The read order is a long, then PostsId, VoteCount, VoteItem and VoteType, which
			// matches writeToParcel; the Parcel keeps no field names, so both sides must change
			// together.
			temp.VoteId = source.readLong();
			temp.PostsId = source.readString();
			temp.VoteCount = source.readString();
			temp.VoteItem = source.readString();
			temp.VoteType = source.readString();
			return temp;
		}
	};
	/**
	 * id = true makes VoteId a primary key that the caller supplies, unlike the generated Id in
	 * PostsImageData, so two options can't share a VoteId in the table.
	 */
	@DatabaseField(id = true)
	private long VoteId;

	@DatabaseField
	private String PostsId = "";
	@DatabaseField
	private String VoteItem = "";
	@DatabaseField
	private String VoteType = "";
	/**
	 * VoteCount is text, so any arithmetic on it needs parsing first.
	 */
	@DatabaseField
	private String VoteCount = "";
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public long getVoteId() {
		return VoteId;
	}
	public void setVoteId(long voteId) {
		VoteId = voteId;
	}
	public String getPostsId() {
		return PostsId;
	}
	public void setPostsId(String postsId) {
		PostsId = postsId;
	}
	public String getVoteItem() {
		return VoteItem;
	}
	public void setVoteItem(String voteItem) {
		VoteItem = voteItem;
	}
	public String getVoteType() {
		return VoteType;
	}
	public void setVoteType(String voteType) {
		VoteType = voteType;
	}
	public String getVoteCount() {
		return VoteCount;
	}
	public void setVoteCount(String voteCount) {
		VoteCount = voteCount;
	}
	public static Parcelable.Creator<PostsVoteData> getCreator() {
		return CREATOR;
	}
	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(VoteId);
		dest.writeString(PostsId);
		dest.writeString(VoteCount);
		dest.writeString(VoteItem);
		dest.writeString(VoteType);
		
	}
	
}
