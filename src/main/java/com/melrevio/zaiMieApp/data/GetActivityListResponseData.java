/*
 * One class has two roles. Gson fills the paging fields and the Data list from the activity list
 * reply, and each element of Data is also an ORMLite row in ACTIVITY_TABLE. The paging columns are
 * stored on every row as well, while Data has no column and is never persisted.
 */
package com.melrevio.zaiMieApp.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrevio.zaiMieApp.dao.ActivityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表返回数据：既是分页外壳，也是ACTIVITY_TABLE中的一行
 */
@DatabaseTable(tableName = "ACTIVITY_TABLE", daoClass = ActivityDao.class)
public class GetActivityListResponseData extends JSONResponseData {
	@DatabaseField()
	private int RecordsetCount;
	@DatabaseField()
	private int PageSize;
	@DatabaseField()
	private int Page;
	@DatabaseField()
	private int AllPage;

	/**
	 * The primary key, and so the column that OrderedDao sorts by, largest first.
	 */
	@DatabaseField(id = true)
	private long Id;
	@DatabaseField()
	private String ActivityName;
	@DatabaseField()
	private String Image;
	@DatabaseField()
	private String Url;
	@DatabaseField()
	private String DateStr;

	/**
	 * Starts empty, so getData gives an empty list rather than null when the reply has no Data
	 * field.
	 */
	private List<GetActivityListResponseData> Data = new ArrayList<GetActivityListResponseData>();

	public int getAllPage() {
		return AllPage;
	}

	public List<GetActivityListResponseData> getData() {
		return Data;
	}

	public long getId() {
		return Id;
	}

	public String getActivityName() {
		return ActivityName;
	}

	public String getImage() {
		return Image;
	}

	public String getUrl() {
		return Url;
	}

	public String getDateStr() {
		return DateStr;
	}
}
