/*
 * ORMLite DAO for UserEnshrinePost rows with a Long key. It is built from DatabaseHelper's
 * connection source and inherits the largest-id-first listing from OrderedDao.
 */
package com.melrevio.zaiMieApp.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.melrevio.zaiMieApp.data.UserEnshrinePost;
import com.melrevio.zaiMieApp.database.DatabaseHelper;

import java.sql.SQLException;

public class UserEnshrinePostDao extends OrderedDao<UserEnshrinePost, Long> {

	public UserEnshrinePostDao(ConnectionSource connectionSource, Class<UserEnshrinePost> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public UserEnshrinePostDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), UserEnshrinePost.class);
	}
}
