/*
 * Manages a single shared ORMLite helper for the ManagerKanfangApply table, kept in its own
 * database file, and counts its users. getHelper returns the instance and adds a user. close drops
 * a user, and reaching zero closes the connection, clears the cached DAO and forgets the instance.
 * Creating the file builds the table with one seed row. A version increase drops the table and
 * repeats that creation.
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

public class ManagerKanfangApplyHelper extends OrmLiteSqliteOpenHelper{
	
	private static final String DATABASE_NAME = "ManagerKanfangApplyHelper.db";
	
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Uses still held via getHelper and not yet released by close.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	
	private static ManagerKanfangApplyHelper helper = null;
	private Dao<ManagerKanfangApply, Integer> managerKanfangApplyDao = null;
	
	private ManagerKanfangApplyHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized on the class like close. The context is used only for building a fresh
	 * instance; other calls only bump the count and return the existing one.
	 */
	public static synchronized ManagerKanfangApplyHelper getHelper(Context context){
		if(helper == null){
			helper = new ManagerKanfangApplyHelper(context);
		}
		usageCounter.incrementAndGet();
		return helper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		try{
			 Log.i(ManagerKanfangApplyHelper.class.getName(), "onCreate");
	         TableUtils.createTable(connectionSource, ManagerKanfangApply.class);
	         // Fetching the DAO here caches it in the field for all later getSimpleDataDao calls.
	         Dao<ManagerKanfangApply, Integer> dao = getSimpleDataDao();
	         // Taken separately from the createtime below, so the logged and stored times may
	         // differ by a few milliseconds.
	         long millis = System.currentTimeMillis();
	         ManagerKanfangApply managerKanfangApply = new ManagerKanfangApply();
	         // The seed row's reqid is -998; its id comes from the database.
	         managerKanfangApply.setReqid(-998);
	         managerKanfangApply.setCreatetime(System.currentTimeMillis());
	         dao.create(managerKanfangApply);
	         Log.i(ManagerKanfangApplyHelper.class.getName(), "created new entries in onCreate: " + millis);
	         
		}catch(SQLException e){
		      Log.e(ManagerKanfangApplyHelper.class.getName(), "Can't create database", e);
		      // A checked SQLException cannot leave onCreate, so it is wrapped and the database
		      // open fails.
		      throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		 try {
		        Log.i(ManagerAuthenApplyHelper.class.getName(), "onUpgrade");
		        // Errors from a missing table are ignored. Existing rows are discarded, then
		        // onCreate rebuilds the table and its seed row.
		        TableUtils.dropTable(connectionSource,ManagerKanfangApply.class, true);
		        onCreate(db, connectionSource);
		    } catch (SQLException e) {
		        Log.e(ManagerAuthenApplyHelper.class.getName(), "Can't drop databases", e);
		        throw new RuntimeException(e);
		    }
	}
	
	/**
	 * Lazily builds the DAO and reuses it until the final close resets it.
	 */
	public Dao<ManagerKanfangApply, Integer> getSimpleDataDao() throws SQLException {
	    if (managerKanfangApplyDao == null) {
	    	managerKanfangApplyDao = getDao(ManagerKanfangApply.class);
	    }
	    return managerKanfangApplyDao;
	}
	
	 /**
     * Close the database connections and clear any cached DAOs once the last user has released the helper.
     */
    public void close() {
        synchronized (ManagerKanfangApplyHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                managerKanfangApplyDao = null;
                helper = null;
            }
        }
    }
}
