/*
 * One class serves both as the paged game-list response and as a single game row. The outer object
 * holds the page counters and a Data list of the same type, and each element carries Id, GameName,
 * Image, Url and DateStr. ORMLite stores rows in GAME_TABLE through GameDao with Id as the key,
 * and Parcelable lets an instance pass between Android components. writeToParcel and CREATOR must
 * keep the same field order.
 */
package com.melrevio.zaiMieApp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrevio.zaiMieApp.dao.GameDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "GAME_TABLE", daoClass = GameDao.class)
public class GetGameListResponseData extends JSONResponseData implements Parcelable, Serializable{
	
	/**
	 * Fixed UID for Java serialization; changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 12132122121122L;
	@DatabaseField()
	private int RecordsetCount;
	@DatabaseField()
	private int PageSize;
	@DatabaseField()
	private int Page;
	@DatabaseField()
	private int AllPage;
	
	/**
	 * id = true makes Id the table's primary key, so two rows with the same Id refer to one
	 * record.
	 */
	@DatabaseField(id = true)
	private long Id;
	@DatabaseField()
	private String GameName;
	@DatabaseField()
	private String Image;
	@DatabaseField()
	private String Url;
	@DatabaseField()
	private String DateStr;
	
	/**
	 * Not annotated, so the list is never stored in the table. It is also absent from the parcel,
	 * so a copy built by CREATOR starts with an empty list.
	 */
	private List<GetGameListResponseData> Data = new ArrayList<GetGameListResponseData>();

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

	

	public List<GetGameListResponseData> getData() {
		return Data;
	}

	public void setData(List<GetGameListResponseData> data) {
		Data = data;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getGameName() {
		return GameName;
	}

	public void setGameName(String gameName) {
		GameName = gameName;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getDateStr() {
		return DateStr;
	}

	public void setDateStr(String dateStr) {
		DateStr = dateStr;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public static Parcelable.Creator<GetGameListResponseData> getCreator() {
		return CREATOR;
	}

	/**
	 * Returning 0 means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nine fields in a fixed order that createFromParcel reads back; adding, removing or
	 * reordering a field in one without the other shifts every later read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.RecordsetCount);
		dest.writeInt(this.PageSize);
		dest.writeInt(this.Page);
		dest.writeInt(this.AllPage);
		dest.writeLong(this.Id);
		dest.writeString(this.GameName);
		dest.writeString(this.Image);
		dest.writeString(this.Url);
		dest.writeString(this.DateStr);
	}
	public static final Parcelable.Creator<GetGameListResponseData> CREATOR = new Parcelable.Creator<GetGameListResponseData>() {
		@Override
		public GetGameListResponseData[] newArray(int size) {
			return new GetGameListResponseData[size];
		}

		@Override
		public GetGameListResponseData createFromParcel(Parcel source) {
			GetGameListResponseData vo = new GetGameListResponseData();
			vo.RecordsetCount = source.readInt();
			vo.PageSize = source.readInt();
			vo.Page = source.readInt();
			vo.AllPage = source.readInt();
			vo.Id = source.readLong();
			vo.GameName = source.readString();
			vo.Image = source.readString();
			vo.Url = source.readString();
			vo.DateStr = source.readString();
			return vo;
		}
	};
	
}
