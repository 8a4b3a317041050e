/*
 * ORMLite DAO for PostsVoteData rows with a Long key. It is built from DatabaseHelper's connection
 * source and inherits the id-descending listing.
 */
package com.melrevio.zaiMieApp.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.melrevio.zaiMieApp.data.PostsVoteData;
import com.melrevio.zaiMieApp.database.DatabaseHelper;

import java.sql.SQLException;

public class PostsVoteDao extends OrderedDao<PostsVoteData, Long> {

	public PostsVoteDao(ConnectionSource connectionSource, Class<PostsVoteData> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public PostsVoteDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), PostsVoteData.class);
	}
}
