/*
 * DAO for StepActivities whose one added method reports whether stepactivities holds any row for a
 * given usercode and activity_id. It lazily builds a second Dao on the inherited connection
 * source, runs an unparameterized query and answers from the row count. A SQLException gives
 * false, the same as no match.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class StepActivitiesDaoImpl extends BaseDaoImpl<StepActivities, Integer> implements StepActivitiesDao {
    Dao<StepActivities, Integer> stepActivitiesDao;
    public StepActivitiesDaoImpl(Class<StepActivities> dataClass) throws SQLException {
        super(dataClass);
    }

    public StepActivitiesDaoImpl(ConnectionSource connectionSource, Class<StepActivities> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public StepActivitiesDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<StepActivities> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public boolean findStepRecord(Integer usercode,Integer activity_id) {
        try {
            GenericRawResults<String[]> rawResults = null;
            if (stepActivitiesDao == null) {
                stepActivitiesDao = DaoManager.createDao(connectionSource, StepActivities.class);
            }
            try {
                // Both Integers are written into quoted literals, e.g. usercode 12 and activity_id
                // 5 give where usercode='12' and activity_id='5'; a null argument becomes the text
                // 'null'.
                String sql = "select id from stepactivities " +
                        " where usercode='"+usercode +"' and activity_id='" + activity_id + "'";


                // Logs the full statement at error level on every call.
                Log.e("findStepRecord sql:",sql);

                rawResults = stepActivitiesDao.queryRaw(sql);

                // getResults reads every matching row into memory, though only whether the count
                // is zero matters.
                List<String[]> results = rawResults.getResults();
                int resultCount = results.size();

                if(resultCount == 0 ){
                    return false;
                }
                else {
                    return true;
                }

            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }


        return false;
    }
}
