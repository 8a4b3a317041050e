/*
 * Base for the cache-table DAOs on top of ORMLite's BaseDaoImpl. It adds one query that sorts by
 * whichever column is marked as the id, found through the table info, so subclasses never name
 * that column.
 */
package com.melrevio.zaiMieApp.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 缓存表的DAO基类
 */
public class OrderedDao<T, ID> extends BaseDaoImpl<T, ID> {

	protected OrderedDao(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * 按主键从大到小（最新的在前）
	 */
	public List<T> queryListOrderById() throws SQLException {
		// Passing false to orderBy means descending order.
		return queryBuilder().orderBy(getTableInfo().getIdField().getColumnName(), false).query();
	}
}
