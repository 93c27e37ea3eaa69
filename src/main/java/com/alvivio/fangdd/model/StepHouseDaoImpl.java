/*
 * Keeps one timestamp for each userCode and newCode pair in the stephouse table, using raw SQL.
 * insertOrUpdate writes only when the distance argument is within Constants.STEP_SCOPE_HOUSE, and
 * then either inserts a row or refreshes the stored time. findStepRecord reports whether the pair
 * exists and refreshes its time when it does. Both methods create the shared stepHouseDao field on
 * first use and return false on SQL failure instead of throwing.
 */
package com.alvivio.fangdd.model;

import android.util.Log;

import com.alvivio.fangdd.Constants;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class StepHouseDaoImpl extends BaseDaoImpl<StepHouse, Integer> implements StepHouseDao {
	
	/**
	 * Whichever method runs first creates this, and both reuse it afterwards; all queries below go
	 * through it rather than through this instance.
	 */
	Dao<StepHouse, Integer> stepHouseDao;
	
	public StepHouseDaoImpl(Class<StepHouse> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public StepHouseDaoImpl(ConnectionSource connectionSource, Class<StepHouse> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public StepHouseDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<StepHouse> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
	

	@Override
	public boolean insertOrUpdate(Integer userCode,String newCode,Integer juli) {
		// juli must not be null, because it is unboxed for the comparison; a value above the limit
		// returns false without touching the database.
		if(juli <= Constants.STEP_SCOPE_HOUSE){
			try {
				GenericRawResults<String[]> rawResults = null;
				if(stepHouseDao == null){
					stepHouseDao = DaoManager.createDao(connectionSource, StepHouse.class);
				}
				try {
					String sql = "select id  from stephouse where userCode=? and newCode=?";
					Log.e("insertOrUpdate sql:", sql);
					// userCode is bound as text through String.valueOf, so a null userCode is
					// matched as the text "null".
					rawResults =stepHouseDao.queryRaw(sql, String.valueOf(userCode), newCode);
					List<String[]> results = rawResults.getResults();
					if(results.size()==0){
						Log.e("insertOrUpdate sql:", "插入");
						StepHouse stepHouse = new StepHouse();
						stepHouse.setNewCode(newCode);
						stepHouse.setUserCode(String.valueOf(userCode));
						// stepTime is stored as the decimal string of the current time in
						// milliseconds.
						stepHouse.setStepTime(String.valueOf(Calendar.getInstance().getTimeInMillis()));
						stepHouseDao.createOrUpdate(stepHouse);
					}else{
						Log.e("insertOrUpdate sql:", "更新");
						// Every existing row for the pair gets the same new time, so duplicate
						// rows are all refreshed together.
						stepHouseDao.updateRaw("update stephouse set stepTime=? where userCode=? and newCode=? ",
								String.valueOf(Calendar.getInstance().getTimeInMillis()), String.valueOf(userCode), newCode);
					}
				} finally {
					// Closing here releases the raw result set even when getResults or the insert
					// or update throws.
					if(rawResults != null){
						rawResults.close();
					}
				}
			}catch(SQLException ex){
				ex.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean findStepRecord(Integer userCode, String newCode) {
		try {
			GenericRawResults<String[]> rawResults = null;
			if(stepHouseDao == null){
				stepHouseDao = DaoManager.createDao(connectionSource, StepHouse.class);
			}
			try {
				String sql = "select id from stephouse where userCode=? and newCode=?";
				Log.e("findStepRecord sql:", sql);
				rawResults =stepHouseDao.queryRaw(sql, String.valueOf(userCode), newCode);
				List<String[]> results = rawResults.getResults();
				if(results.size()==0){
					return false;
				}else{
					Log.e("insertOrUpdate sql:", "更新");
					// A successful lookup also moves stepTime to the current time, so calling this
					// check changes the stored record.
					stepHouseDao.updateRaw("update stephouse set stepTime=? where userCode=? and newCode=? ",
							String.valueOf(Calendar.getInstance().getTimeInMillis()), String.valueOf(userCode), newCode);
					return true;
				}
			}finally{
				if(rawResults != null){
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

}
