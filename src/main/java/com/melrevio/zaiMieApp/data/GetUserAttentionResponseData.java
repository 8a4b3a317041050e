/*
 * Attention-list response that doubles as its own item type: an outer instance carries paging
 * counters and a Data list, and each element of that list is an instance holding one attention
 * entry. The class is an ORMLite entity for ATTENTION_TABLE, handled through AttentionDao and
 * keyed by the int Id. It implements Parcelable by hand, so writeToParcel and CREATOR must agree
 * field by field and in the same order.
 */
package com.melrevio.zaiMieApp.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrevio.zaiMieApp.dao.AttentionDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "ATTENTION_TABLE", daoClass = AttentionDao.class)
public class GetUserAttentionResponseData extends JSONResponseData implements
		Parcelable, Serializable {
	@DatabaseField
	private int RecordsetCount = 0;
	@DatabaseField
	private int PageSize = 0;
	@DatabaseField
	private int Page = 0;
	@DatabaseField
	private int AllPage = 0;
	private List<GetUserAttentionResponseData> Data = new ArrayList<GetUserAttentionResponseData>();
	/**
	 * Id is the primary key column. Being an int it defaults to 0, so every entry whose Id is
	 * never set shares key 0.
	 */
	@DatabaseField(id = true)
	private int Id;
	@DatabaseField
	private String ClientId="";
	@DatabaseField
	private String Name="";
	@DatabaseField
	private String Image="";
	@DatabaseField
	private String SiteUrl="";
	@DatabaseField
	private String CreateDate="";
	@DatabaseField
	private String SortIndex="";
	/**
	 * City is a String here, while the request classes carry the city as an int.
	 */
	@DatabaseField
	private String City="";
	@DatabaseField
	private String AttentionClassifyId="";
	@DatabaseField
	private String UserSelected="";

	/**
	 * position is stored as a column and parceled last as an int; this class reads it only through
	 * its accessors.
	 */
	@DatabaseField
	private int position=0;
	 
	

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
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

	public List<GetUserAttentionResponseData> getData() {
		return Data;
	}

	public void setData(List<GetUserAttentionResponseData> data) {
		Data = data;
	}

	public String getClientId() {
		return ClientId;
	}

	public void setClientId(String clientId) {
		ClientId = clientId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getSiteUrl() {
		return SiteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		SiteUrl = siteUrl;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getSortIndex() {
		return SortIndex;
	}

	public void setSortIndex(String sortIndex) {
		SortIndex = sortIndex;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getAttentionClassifyId() {
		return AttentionClassifyId;
	}

	public void setAttentionClassifyId(String attentionClassifyId) {
		AttentionClassifyId = attentionClassifyId;
	}

	public String getUserSelected() {
		return UserSelected;
	}

	public void setUserSelected(String userSelected) {
		UserSelected = userSelected;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	private static final long serialVersionUID = 123122121122L;

	/**
	 * This is an explicit no-arg constructor; ORMLite and createFromParcel both build instances
	 * through it before setting fields.
	 */
	public GetUserAttentionResponseData() {
		super();
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	/**
	 * Returns the CREATOR field that Android looks up by name.
	 */
	public static Parcelable.Creator<GetUserAttentionResponseData> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<GetUserAttentionResponseData> CREATOR = new Creator<GetUserAttentionResponseData>() {

		@Override
		public GetUserAttentionResponseData[] newArray(int size) {
			return new GetUserAttentionResponseData[size];
		}

		@Override
		public GetUserAttentionResponseData createFromParcel(Parcel source) {
			// Reads five ints (the four paging counters and Id), nine strings, then position: 15
			// values in the exact order writeToParcel writes them. A change on one side only
			// misaligns every later field.
			GetUserAttentionResponseData data = new GetUserAttentionResponseData();
			data.setRecordsetCount(source.readInt());
			data.setPageSize(source.readInt());
			data.setPage(source.readInt());
			data.setAllPage(source.readInt()); 
			data.setId(source.readInt());
			data.setClientId(source.readString());
			data.setName(source.readString());
			data.setImage(source.readString());
			data.setSiteUrl(source.readString());
			data.setCreateDate(source.readString());
			data.setSortIndex(source.readString());
			data.setCity(source.readString());
			data.setAttentionClassifyId(source.readString());
			data.setUserSelected(source.readString()); 
			data.setPosition(source.readInt()); 
			return data;
		}
	}; 
	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the contract with createFromParcel above; Data is left out.
		dest.writeInt(this.getRecordsetCount());
		dest.writeInt(this.getPageSize());
		dest.writeInt(this.getPage());
		dest.writeInt(this.getAllPage());
		dest.writeInt(this.getId());
		dest.writeString(this.getClientId());
		dest.writeString(this.getName());
		dest.writeString(this.getImage());
		dest.writeString(this.getSiteUrl());
		dest.writeString(this.getCreateDate());
		dest.writeString(this.getSortIndex());
		dest.writeString(this.getCity());
		dest.writeString(this.getAttentionClassifyId());
		dest.writeString(this.getUserSelected()); 
		dest.writeInt(this.getPosition());
	}

}
