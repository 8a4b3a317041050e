/*
 * ORMLite DAO for PostsImageData rows with an Integer key. It is built from DatabaseHelper's
 * connection source and inherits the id-descending listing.
 */
package com.melrevio.zaiMieApp.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.melrevio.zaiMieApp.data.PostsImageData;
import com.melrevio.zaiMieApp.database.DatabaseHelper;

import java.sql.SQLException;

public class PostsImageDao extends OrderedDao<PostsImageData, Integer> {

	public PostsImageDao(ConnectionSource connectionSource, Class<PostsImageData> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public PostsImageDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), PostsImageData.class);
	}
}
