/*
 * ORMLite DAO for GetPostsListResponseData rows with a String key. Sorting a text key in
 * descending order compares characters, so "9" is listed before "10".
 */
package com.melrevio.zaiMieApp.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.melrevio.zaiMieApp.data.GetPostsListResponseData;
import com.melrevio.zaiMieApp.database.DatabaseHelper;

import java.sql.SQLException;

public class IndexDao extends OrderedDao<GetPostsListResponseData, String> {

	public IndexDao(ConnectionSource connectionSource, Class<GetPostsListResponseData> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public IndexDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), GetPostsListResponseData.class);
	}
}
