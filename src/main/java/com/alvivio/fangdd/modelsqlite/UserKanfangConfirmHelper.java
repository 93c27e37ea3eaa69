/*
 * Opens its own SQLite file, UserKanfangConfirmHelper.db, which holds the tb_user_kanfang_confirm
 * table, and shares one reference-counted instance among its callers. getHelper creates the
 * instance on first use and counts each caller. getSimpleDataDao returns a Dao that is built once
 * per instance. close gives up one count and shuts the database only when the last count goes.
 * When the file is first created, onCreate builds the table and inserts one seed row. A version
 * bump drops and rebuilds the table, so stored rows are lost.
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

public class UserKanfangConfirmHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "UserKanfangConfirmHelper.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Counts getHelper calls that have not yet been matched by close; every getHelper needs
     * exactly one later close.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static UserKanfangConfirmHelper helper = null;
    private Dao<UserKanfangConfirm, Integer> userKanfangConfirmDao = null;

    private UserKanfangConfirmHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the first call's Context builds the instance; later calls ignore their argument until a
     * final close discards the instance.
     */
    public static synchronized UserKanfangConfirmHelper getHelper(Context context) {
        if (helper == null) {
            helper = new UserKanfangConfirmHelper(context);
        }
        usageCounter.incrementAndGet();
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(UserKanfangConfirmHelper.class.getName(), "onCreate");

            // The table must exist before the seed row below can be inserted.
            TableUtils.createTable(connectionSource, UserKanfangConfirm.class);

            Dao<UserKanfangConfirm, Integer> simpleDao = getSimpleDataDao();
            long millis = System.currentTimeMillis();
            // create some entries in the onCreate
            UserKanfangConfirm simple = new UserKanfangConfirm();
            // The seed row always carries this fixed request id, so a fresh table starts with one
            // row.
            simple.setReqid(-998);
            simple.setCreatetime(System.currentTimeMillis());
            simpleDao.create(simple);

            Log.i(UserKanfangConfirmHelper.class.getName(),
                    "created new entries in onCreate: " + millis);

        } catch (SQLException e) {
            Log.e(UserKanfangConfirmHelper.class.getName(), "Can't create database", e);
            // onCreate cannot declare SQLException, so the failure is rethrown unchecked and
            // opening the database fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
            int newVersion) {
        try {
            Log.i(UserKanfangConfirmHelper.class.getName(), "onUpgrade");
            // Runs only when DATABASE_VERSION is raised above the stored version; the true flag
            // ignores errors such as a missing table, so the rebuild can still go ahead.
            TableUtils.dropTable(connectionSource, UserKanfangConfirm.class, true);
            // after we drop the old databases, we create the new ones
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(UserKanfangConfirmHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Not synchronized: the field is only a cache, and onCreate also fills it through this method.
     */
    public Dao<UserKanfangConfirm, Integer> getSimpleDataDao() throws SQLException {
        if (userKanfangConfirmDao == null) {
            userKanfangConfirmDao = getDao(UserKanfangConfirm.class);
        }
        return userKanfangConfirmDao;
    }

    @Override
    public void close() {
        // This lock is the one held by the static synchronized getHelper, so no caller can take a
        // count between the decrement and the reset. For example, two getHelper calls set the
        // count to 2; the first close leaves it at 1 and the database stays open, and the second
        // close brings it to 0 and closes it.
        synchronized (UserKanfangConfirmHelper.class) {
            if (usageCounter.decrementAndGet() == 0) {
                super.close();
                userKanfangConfirmDao = null;
                helper = null;
            }
        }
    }

}
