/*
 * ORMLite DAO for the ACTIVITY_TABLE rows of GetActivityListResponseData, keyed by a long Id. The
 * helper constructor takes its connection source from DatabaseHelper, and queryListOrderById lists
 * the largest Id first.
 */
package com.melrevio.zaiMieApp.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.melrevio.zaiMieApp.data.GetActivityListResponseData;
import com.melrevio.zaiMieApp.database.DatabaseHelper;

import java.sql.SQLException;

public class ActivityDao extends OrderedDao<GetActivityListResponseData, Long> {

	public ActivityDao(ConnectionSource connectionSource, Class<GetActivityListResponseData> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public ActivityDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), GetActivityListResponseData.class);
	}
}
