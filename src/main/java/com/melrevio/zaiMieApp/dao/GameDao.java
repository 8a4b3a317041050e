/*
 * ORMLite DAO for GetGameListResponseData rows keyed by a long id. It is built from
 * DatabaseHelper's connection source and inherits the largest-id-first listing from OrderedDao.
 */
package com.melrevio.zaiMieApp.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.melrevio.zaiMieApp.data.GetGameListResponseData;
import com.melrevio.zaiMieApp.database.DatabaseHelper;

import java.sql.SQLException;

public class GameDao extends OrderedDao<GetGameListResponseData, Long> {

	public GameDao(ConnectionSource connectionSource, Class<GetGameListResponseData> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public GameDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), GetGameListResponseData.class);
	}
}
