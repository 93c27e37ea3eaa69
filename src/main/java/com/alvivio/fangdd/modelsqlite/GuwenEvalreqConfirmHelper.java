/*
 * Shares one reference-counted ORMLite helper for the GuwenEvalreqConfirm table, which lives in
 * its own database file. getHelper returns the shared instance and counts one use. close uncounts
 * one use and tears down only when the count reaches zero. On first creation, onCreate builds the
 * table and inserts one seed row. onUpgrade drops the table and rebuilds it the same way.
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

public class GuwenEvalreqConfirmHelper extends OrmLiteSqliteOpenHelper {
	
	private static final String DATABASE_NAME = "GuwenEvalreqConfirmHelper.db";
	
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Counts getHelper calls not yet matched by a close; every holder of the shared instance
	 * affects it.
	 */
	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	
	private static GuwenEvalreqConfirmHelper helper = null;
	private Dao<GuwenEvalreqConfirm, Integer> guwenEvalConfirmDao = null;

	private GuwenEvalreqConfirmHelper(Context context){
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}
	
	/**
	 * Static synchronized locks the class, the same lock close takes. The context is used only
	 * when a new instance is built. Example: two gets make the count 2; one close leaves 1 and the
	 * database open; the second close reaches 0 and shuts it.
	 */
	public static synchronized GuwenEvalreqConfirmHelper getHelper(Context context){
		if(helper == null){
			helper = new GuwenEvalreqConfirmHelper(context);
		}
		usageCounter.incrementAndGet();
		return helper;
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		try{
			 Log.e("czz", "onCreate");
			TableUtils.createTable(connectionSource, GuwenEvalreqConfirm.class);
			// Fills the cached DAO field, so later getSimpleDataDao calls reuse this DAO.
			Dao<GuwenEvalreqConfirm, Integer> dao = getSimpleDataDao();
			long millis = System.currentTimeMillis();
			GuwenEvalreqConfirm guwenEvalConfirm = new GuwenEvalreqConfirm();
			guwenEvalConfirm.setReqid(-998);
			guwenEvalConfirm.setCreatetime(System.currentTimeMillis());
			// The database assigns the seed row's id; its reqid is fixed at -998.
			dao.create(guwenEvalConfirm);
			 Log.e("czz", "created new entries in onCreate: " + millis);
			
		}catch (SQLException e) {
		      // onCreate cannot throw checked exceptions, so the failure is rethrown unchecked and
		      // opening the database fails.
		      Log.e("czz", "Can't create database", e);
		      throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
	        Log.i(GuwenEvalreqConfirmHelper.class.getName(), "onUpgrade");
	        // Passing true ignores errors if the table is already gone. All existing rows are
	        // lost, and onCreate then recreates the table with a fresh seed row.
	        TableUtils.dropTable(connectionSource, GuwenEvalreqConfirm.class, true);
	        onCreate(db, connectionSource);
	    } catch (SQLException e) {
         Log.e(GuwenEvalreqConfirmHelper.class.getName(), "Can't drop databases", e);
	        throw new RuntimeException(e);
	    }
	}
	
	public Dao<GuwenEvalreqConfirm, Integer> getSimpleDataDao() throws SQLException {
	    if (guwenEvalConfirmDao == null) {
	    	guwenEvalConfirmDao = getDao(GuwenEvalreqConfirm.class);
	    }
	    return guwenEvalConfirmDao;
	}
	
	

	 /**
     * Close the database connections and clear any cached DAOs once the last user has released the helper.
     */
    public void close() {
        synchronized (GuwenEvalreqConfirmHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                guwenEvalConfirmDao = null;
                helper = null;
            }
        }
    }
}
