/*
 * Opens the app's SQLite file through OrmLite and builds one table per listed entity class. Both
 * onCreate and onUpgrade end in createTables, which uses createTableIfNotExists, so tables already
 * present are left as they are and only missing ones are added. On upgrade the helper first
 * empties a fixed set of tables by name, then runs the same creation step.
 */
package com.melrevio.zaiMieApp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.melrevio.zaiMieApp.data.GetActivityListResponseData;
import com.melrevio.zaiMieApp.data.GetGameListResponseData;
import com.melrevio.zaiMieApp.data.GetPostsListResponseData;
import com.melrevio.zaiMieApp.data.GetUserAttentionResponseData;
import com.melrevio.zaiMieApp.data.PostsImageData;
import com.melrevio.zaiMieApp.data.PostsVoteData;
import com.melrevio.zaiMieApp.data.SecretMessageDetail;
import com.melrevio.zaiMieApp.data.UserEnshrinePost;

import java.sql.SQLException;

/**
 * ORMLite management SQLite database helper class
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	private static final String DATABASE_NAME = "zaimie.db";

	/**
	 * Raising this number makes the Android open helper call onUpgrade on devices whose file
	 * carries a lower version.
	 */
	private static final int DATABASE_VERSION = 1; 

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Runs only when the database file does not yet exist.
		createTables(database, connectionSource);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {			
			// delete with a null where clause removes every row but keeps each table and its
			// columns.
			database.delete("DEMO_TABLE", null, null);
			database.delete("INDEX_TABLE", null, null);
			database.delete("ATTENTION_TABLE", null, null);
			database.delete("POSTS_IMAGE_TABLE", null, null);
			database.delete("POSTS_VOTE_TABLE", null, null);
			database.delete("USERENSHRINEPOST_TABLE", null, null);
			database.delete("SECRETMESSAGELIST_TABLE", null, null);
			database.delete("GAME_TABLE", null, null);
			database.delete("ACTIVITY_TABLE", null, null);
			createTables(database, connectionSource);
		}
	}
	
	/**
	 * Tables are created in the listed order inside one try; an SQLException is only printed, so
	 * tables before the failing class exist and later ones are not attempted.
	 */
	private void createTables(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, GetPostsListResponseData.class);	
			TableUtils.createTableIfNotExists(connectionSource, GetUserAttentionResponseData.class);	
			TableUtils.createTableIfNotExists(connectionSource, PostsImageData.class);	
			TableUtils.createTableIfNotExists(connectionSource, PostsVoteData.class);	
			TableUtils.createTableIfNotExists(connectionSource, UserEnshrinePost.class);
			TableUtils.createTableIfNotExists(connectionSource, SecretMessageDetail.class);
			TableUtils.createTableIfNotExists(connectionSource, GetGameListResponseData.class);
			TableUtils.createTableIfNotExists(connectionSource, GetActivityListResponseData.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}




}
