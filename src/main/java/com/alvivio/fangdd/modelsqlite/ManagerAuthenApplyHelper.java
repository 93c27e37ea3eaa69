/*
 * Provides one shared ORMLite helper for the ManagerAuthenApply table, stored in its own database
 * file, with a count of how many callers hold it. getHelper returns the instance and adds one.
 * close subtracts one, and at zero it closes the connection, clears the DAO and drops the instance
 * so a later getHelper starts fresh. First creation of the file makes the table and inserts one
 * seed row through the cached DAO. onUpgrade drops the table and reruns that creation.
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

public class ManagerAuthenApplyHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "ManagerAuthenApplyHelper.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 1;


    // the DAO object we use to access the ManagerAuthenApply table
    private Dao<ManagerAuthenApply, Integer> managerAuthenApplyDao = null;

    /**
     * Tracks outstanding getHelper calls. It is static because every caller shares the instance.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);


    /**
     * The shared instance, or null before the first getHelper and after the count has returned to
     * zero.
     */
    private static ManagerAuthenApplyHelper helper = null;

    private ManagerAuthenApplyHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Both this method and close synchronize on the class, so a call cannot get an instance that a
     * simultaneous close is tearing down. The context matters only when an instance is being
     * built. Example: counts go 0 to 1 to 2 on two calls.
     */
    public static synchronized ManagerAuthenApplyHelper getHelper(Context context) {
        if (helper == null) {
            helper = new ManagerAuthenApplyHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(ManagerAuthenApplyHelper.class.getName(), "onCreate");
            // The table is created before the DAO is fetched and the seed row is written into it.
            TableUtils.createTable(connectionSource, ManagerAuthenApply.class);

            Dao<ManagerAuthenApply, Integer> dao = getSimpleDataDao();
            long millis = System.currentTimeMillis();

            ManagerAuthenApply managerAuthenApply = new ManagerAuthenApply();
            // The seed row uses applyid -998, and its createtime is the current epoch
            // milliseconds.
            managerAuthenApply.setApplyid(-998);
            managerAuthenApply.setCreatetime(System.currentTimeMillis());
            dao.create(managerAuthenApply);
            Log.i(ManagerAuthenApplyHelper.class.getName(), "created new entries in onCreate: " + millis);

        } catch (SQLException e) {
            // onCreate may not throw a checked SQLException, so the error is rethrown as a
            // RuntimeException and the open fails.
            Log.e(ManagerAuthenApplyHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(ManagerAuthenApplyHelper.class.getName(), "onUpgrade");
            // With true, a missing table is not an error. Dropping discards every stored row
            // before onCreate rebuilds the table and reseeds it.
            TableUtils.dropTable(connectionSource, ManagerAuthenApply.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(ManagerAuthenApplyHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Builds the DAO on first use and caches it until close reaches zero and clears it.
     */
    public Dao<ManagerAuthenApply, Integer> getSimpleDataDao() throws SQLException {
        if (managerAuthenApplyDao == null) {
            managerAuthenApplyDao = getDao(ManagerAuthenApply.class);
        }
        return managerAuthenApplyDao;
    }

    /**
     * Close the database connections and clear any cached DAOs once the last user has released the helper.
     */
    public void close() {
        synchronized (ManagerAuthenApplyHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                managerAuthenApplyDao = null;
                helper = null;
            }
        }
    }
}
