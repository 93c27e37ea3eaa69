/*
 * Keeps a single shared ORMLite helper for the GuwenKanfangConfirm table in a database file of its
 * own, counting how many callers hold it. getHelper hands out the instance and adds a use. close
 * removes a use, and only the call that brings the count to zero closes the connection and forgets
 * the instance. Creating the file builds the table and writes one seed row. A version increase
 * drops the table and repeats that creation.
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

public class GuwenKanfangConfirmHelper extends OrmLiteSqliteOpenHelper{
	private static final String DATABASE_NAME = "GuwenKanfangConfirmHelper.db";
	
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Number of getHelper calls not yet balanced by close.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	
	private static GuwenKanfangConfirmHelper helper = null;
	private Dao<GuwenKanfangConfirm, Integer> guwenKanfangConfirmDao = null;
	
	private GuwenKanfangConfirmHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Locks the class, as close does, so counting and teardown cannot interleave. After a teardown
	 * the next call builds a new instance from the context it is given.
	 */
	public static synchronized GuwenKanfangConfirmHelper getHelper(Context context){
		if(helper == null){
			helper = new GuwenKanfangConfirmHelper(context);
		}
		usageCounter.incrementAndGet();
		return helper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		try{
			Log.i(GuwenKanfangConfirmHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, GuwenKanfangConfirm.class);
			// getSimpleDataDao caches this DAO in the field for later callers.
			Dao<GuwenKanfangConfirm, Integer> dao = getSimpleDataDao();
			// Read separately from the createtime set below, so the logged time can differ
			// slightly from the stored one.
			long millis = System.currentTimeMillis();
			GuwenKanfangConfirm guwenKanfangConfirm = new GuwenKanfangConfirm();
			// The seed row carries reqid -998, and the database supplies its id.
			guwenKanfangConfirm.setReqid(-998);
			guwenKanfangConfirm.setCreatetime(System.currentTimeMillis());
			dao.create(guwenKanfangConfirm);
			Log.i(GuwenKanfangConfirmHelper.class.getName(), "created new entries in onCreate: " + millis);
		}catch (SQLException e){
			Log.e(GuwenKanfangConfirmHelper.class.getName(), "Can't create database", e);
		      // Wrapping is needed because onCreate cannot throw SQLException; the open of the
		      // database fails instead.
		      throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			Log.i(GuwenKanfangConfirmHelper.class.getName(), "onUpgrade");
	        // ignoreErrors true tolerates a missing table. The rebuild through onCreate discards
	        // every earlier row and inserts a new seed row.
	        TableUtils.dropTable(connectionSource, GuwenKanfangConfirm.class, true);
	        onCreate(db, connectionSource);
	    } catch (SQLException e) {
	        	Log.e(GuwenKanfangConfirmHelper.class.getName(), "Can't drop databases", e);
	        	throw new RuntimeException(e);
	    }
	}
	
	public Dao<GuwenKanfangConfirm, Integer> getSimpleDataDao() throws SQLException {
	    if (guwenKanfangConfirmDao == null) {
	    	guwenKanfangConfirmDao = getDao(GuwenKanfangConfirm.class);
	    }
	    return guwenKanfangConfirmDao;
	}
	
	 /**
     * Close the database connections and clear any cached DAOs once the last user has released the helper.
     */
    public void close() {
        synchronized (GuwenKanfangConfirmHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                guwenKanfangConfirmDao = null;
                helper = null;
            }
        }
    }
}
