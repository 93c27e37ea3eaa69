/*
 * Activity that opens the shared ManagerEvalreqApplyHelper and runs a series of DAO calls on its
 * table, then shows an empty TextView. It takes one helper reference, which onDestroy releases.
 */
package com.alvivio.fangdd.modelsqlite;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class UseSample extends Activity {

    /**
     * Simple class name, so log lines read "UseSample".
     */
    private final String LOG_TAG = getClass().getSimpleName();
    private ManagerEvalreqApplyHelper databaseHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LOG_TAG, "creating " + getClass() + " at " + System.currentTimeMillis());

        
        TextView tv = new TextView(this);
        try {
        	// The first getHelper call here takes this activity's single counted reference to the
        	// shared helper.
        	Dao<ManagerEvalreqApply,Integer> simpleDao = getHelper().getSimpleDataDao();
			simpleDao.queryForAll();
			 simpleDao.delete(new ManagerEvalreqApply());
			 GenericRawResults<String[]> rawResults = simpleDao.queryRaw("");
			 simpleDao.create(new ManagerEvalreqApply());
			 QueryBuilder<ManagerEvalreqApply, Integer> qb = simpleDao.queryBuilder();
			 // Builds WHERE reqid >= 10. Example: a row with reqid 10 matches, while the seed row
			 // with reqid -998 does not.
			 qb.where().ge("reqid", 10);
			 // prepareStatementString renders the builder as SQL text, and queryRaw returns each
			 // matching row as a String array.
			 rawResults = simpleDao.queryRaw(qb.prepareStatementString());
			 rawResults.getResults();
			
			
		} catch (SQLException e) {
			// Errors are only printed; the activity still shows its empty view.
			e.printStackTrace();
		}

        setContentView(tv);
    }

    /**
     * Caches the reference so this activity counts only one use, which matches the single close in
     * onDestroy.
     */
    private ManagerEvalreqApplyHelper getHelper() {
        if (databaseHelper == null) {
            this.databaseHelper = ManagerEvalreqApplyHelper.getHelper(this);
        }
        return databaseHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases exactly the one reference taken by getHelper, keeping the shared count
        // balanced.
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
    }
}
