/*
 * ORMLite DAO for SecretMessageDetail rows with an Integer key. It is built from DatabaseHelper's
 * connection source, and queryListOrderById gives the largest id first.
 */
package com.melrevio.zaiMieApp.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.melrevio.zaiMieApp.data.SecretMessageDetail;
import com.melrevio.zaiMieApp.database.DatabaseHelper;

import java.sql.SQLException;

public class SecretMessageDao extends OrderedDao<SecretMessageDetail, Integer> {

	public SecretMessageDao(ConnectionSource connectionSource, Class<SecretMessageDetail> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public SecretMessageDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), SecretMessageDetail.class);
	}
}
