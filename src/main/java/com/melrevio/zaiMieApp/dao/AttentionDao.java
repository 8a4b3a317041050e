/*
 * ORMLite DAO for GetUserAttentionResponseData rows with an Integer key. The helper constructor
 * takes its connection source from DatabaseHelper, and it adds a listing in the user's chosen
 * order.
 */
package com.melrevio.zaiMieApp.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.melrevio.zaiMieApp.data.GetUserAttentionResponseData;
import com.melrevio.zaiMieApp.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class AttentionDao extends OrderedDao<GetUserAttentionResponseData, Integer> {

	public AttentionDao(ConnectionSource connectionSource, Class<GetUserAttentionResponseData> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public AttentionDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), GetUserAttentionResponseData.class);
	}

	/**
	 * 按用户排列的位置
	 */
	public List<GetUserAttentionResponseData> queryListOrderByPosition() throws SQLException {
		// Ascending, so the smallest position comes first; the table must have a column named
		// exactly "position".
		return queryBuilder().orderBy("position", true).query();
	}
}
