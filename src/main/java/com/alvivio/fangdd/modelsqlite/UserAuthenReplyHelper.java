/*
 * Shares one reference-counted ORMLite helper for the UserAuthenReply table, stored in its own
 * database file. getHelper returns the common instance and adds one to the count. close subtracts
 * one and tears everything down only when the count reaches zero. First creation of the file
 * builds the table and inserts one seed row. onUpgrade drops the table and rebuilds it through
 * onCreate.
 */
package com.alvivio.fangdd.modelsqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class UserAuthenReplyHelper extends OrmLiteSqliteOpenHelper{
	private static final String DATABASE_NAME = "UserAuthenReplyHelper.db";

	private static final int DATABASE_VERSION = 1;

	/**
	 * Count of getHelper calls that close has not yet balanced.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);

	private static UserAuthenReplyHelper helper = null;
	private Dao<UserAuthenReply, Integer> userAuthenReplyDao = null;
	
	private UserAuthenReplyHelper(Context context){
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}
	
	/**
	 * Takes the class lock that close also takes. Example: get, get, close leaves the count at 1
	 * with the database still open; one more close reaches 0 and shuts it.
	 */
	public static synchronized UserAuthenReplyHelper getHelper(Context context){
		if(helper == null){
			helper = new UserAuthenReplyHelper(context);
		}
		usageCounter.incrementAndGet();
		return helper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		try{
			Log.i(UserAuthenReplyHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, UserAuthenReply.class);
			// Besides returning the DAO, this caches it in the field.
			Dao<UserAuthenReply, Integer> dao = getSimpleDataDao();
			long millis = System.currentTimeMillis();
			UserAuthenReply userAuthenReply = new UserAuthenReply();
			// The seed row gets applyid -998 and the current epoch milliseconds as createtime.
			userAuthenReply.setApplyid(-998);
			userAuthenReply.setCreatetime(System.currentTimeMillis());
			dao.create(userAuthenReply);
			Log.i(UserAuthenReplyHelper.class.getName(), "created new entries in onCreate: " + millis);
		}catch (SQLException e) {
		      Log.e(UserAuthenReplyHelper.class.getName(), "Can't create database", e);
		      // onCreate cannot throw a checked exception, so the failure surfaces unchecked and
		      // opening the database fails.
		      throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			Log.i(UserAuthenReplyHelper.class.getName(), "onUpgrade");
	        // true tolerates a table that is already missing. Every stored row is discarded before
	        // onCreate recreates the table and reseeds it.
	        TableUtils.dropTable(connectionSource, UserAuthenReply.class, true);
	        onCreate(db, connectionSource);
	    } catch (SQLException e) {
	        	Log.e(UserAuthenReplyHelper.class.getName(), "Can't drop databases", e);
	        	throw new RuntimeException(e);
	    }
	}
	
	/**
	 * Created on first use and reused until the final close sets it back to null.
	 */
	public Dao<UserAuthenReply, Integer> getSimpleDataDao() throws SQLException {
	    if (userAuthenReplyDao == null) {
	    	userAuthenReplyDao = getDao(UserAuthenReply.class);
	    }
	    return userAuthenReplyDao;
	}
	
	 /**
     * Close the database connections and clear any cached DAOs once the last user has released the helper.
     */
    public void close() {
        synchronized (UserAuthenReplyHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                userAuthenReplyDao = null;
                helper = null;
            }
        }
    }
}
