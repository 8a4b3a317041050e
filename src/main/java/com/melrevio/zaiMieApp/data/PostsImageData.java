/*
 * One post image row, stored by ORMLite in its own table through PostsImageDao. It can be passed
 * between Android components as a Parcelable and is also Serializable. The Parcel write and the
 * CREATOR read handle Id, PostsId and Image in the same order.
 */
package com.melrevio.zaiMieApp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrevio.zaiMieApp.dao.PostsImageDao;

import java.io.Serializable;

@DatabaseTable(tableName = "POSTS_IMAGE_TABLE" , daoClass =  PostsImageDao.class)
public class PostsImageData extends JSONResponseData implements Parcelable,
		Serializable {
	private static final long serialVersionUID = 123121231L;
	public static final Parcelable.Creator<PostsImageData> CREATOR = new Parcelable.Creator<PostsImageData>() {
		public PostsImageData[] newArray(int size) {
			return new PostsImageData[size];
		}

		public PostsImageData createFromParcel(Parcel source) {
			// Reads must follow the order used in writeToParcel, an int then two strings;
			// reordering one side mixes up the fields.
			PostsImageData temp = new PostsImageData();
			temp.Id = source.readInt();
			temp.PostsId = source.readString();
			temp.Image = source.readString();
			return temp;
		}
	};
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * generatedId lets the database assign Id on insert, so a new object can be saved while Id is
	 * still 0.
	 */
	@DatabaseField(generatedId = true)
	private int Id;
	@DatabaseField
	private String PostsId = "";
	@DatabaseField
	private String Image = "";
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getPostsId() {
		return PostsId;
	}
	public void setPostsId(String postsId) {
		PostsId = postsId;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public static Parcelable.Creator<PostsImageData> getCreator() {
		return CREATOR;
	}
	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(PostsId);
		dest.writeString(Image);
		
	}
	
}
