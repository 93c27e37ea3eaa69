/*
 * Holds one reference-counted ORMLite helper for the ManagerEvalreqApply table, in its own
 * database file. getHelper returns the shared instance and counts a use. close releases a use, and
 * the final release closes the database and discards the instance. When the file is created,
 * onCreate builds the table and inserts a seed row. onUpgrade rebuilds it from scratch.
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

public class ManagerEvalreqApplyHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "ManagerEvalreqApplyHelper.db";

	private static final int DATABASE_VERSION = 1;

	private static final AtomicInteger usageCounter = new AtomicInteger(0);

	private static ManagerEvalreqApplyHelper helper = null;
	private Dao<ManagerEvalreqApply, Integer> managerEvalApplyDao = null;

	private ManagerEvalreqApplyHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Shares the class lock with close. A new instance is built only when none exists, so the
	 * context from any later call goes unused.
	 */
	public static synchronized ManagerEvalreqApplyHelper getHelper(
			Context context) {
		if (helper == null) {
			helper = new ManagerEvalreqApplyHelper(context);
		}
		usageCounter.incrementAndGet();
		return helper;

	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		try {
			Log.i(ManagerEvalreqApplyHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, ManagerEvalreqApply.class);
			// This call also stores the DAO in the cached field.
			Dao<ManagerEvalreqApply, Integer> dao = getSimpleDataDao();
			long millis = System.currentTimeMillis();
			ManagerEvalreqApply evalreqApply = new ManagerEvalreqApply();
			// Seed row: reqid -998, with the id assigned by the database.
			evalreqApply.setReqid(-998);
			evalreqApply.setCreatetime(System.currentTimeMillis());
			dao.create(evalreqApply);
			Log.i(ManagerEvalreqApplyHelper.class.getName(),
					"created new entries in onCreate: " + millis);
		} catch (SQLException e) {
			Log.e(ManagerEvalreqApplyHelper.class.getName(),
					"Can't create database", e);
			// Rethrown unchecked because onCreate cannot declare SQLException; opening the
			// database then fails.
			throw new RuntimeException(e);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i(ManagerEvalreqApplyHelper.class.getName(), "onUpgrade");
			// true suppresses errors for a missing table. All rows are lost before onCreate
			// recreates the table and its seed row.
			TableUtils.dropTable(connectionSource, ManagerEvalreqApply.class,
					true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(ManagerEvalreqApplyHelper.class.getName(),
					"Can't drop databases", e);
			throw new RuntimeException(e);
		}

	}

	public Dao<ManagerEvalreqApply, Integer> getSimpleDataDao()
			throws SQLException {
		if (managerEvalApplyDao == null) {
			managerEvalApplyDao = getDao(ManagerEvalreqApply.class);
		}
		return managerEvalApplyDao;
	}

	/**
	 * Uses the same class lock as getHelper. Example: with count 2, one close leaves 1 and nothing
	 * closes. At 0, the connection closes, the cached DAO is cleared and the shared instance is
	 * nulled, so the next getHelper builds a new one.
	 */
	public void close() {
		synchronized (ManagerEvalreqApplyHelper.class) {
			if (usageCounter.decrementAndGet() == 0) {
				super.close();
				managerEvalApplyDao = null;
				helper = null;
			}
		}
	}
}
