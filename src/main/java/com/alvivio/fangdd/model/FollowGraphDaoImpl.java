/*
 * Keeps follow records in the followgraph table, each pairing a usercode with a focus_usercode and
 * a createtime in epoch milliseconds. It runs raw SQL through a second DAO created lazily from the
 * inherited connectionSource. insertOrUpdate looks up the pair and either inserts a record or
 * refreshes its createtime, cancelFollow deletes the pair's records, and findFollowRecord reports
 * whether one exists. Each method catches SQLException itself and only prints it.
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
import java.util.Calendar;
import java.util.List;

public class FollowGraphDaoImpl  extends BaseDaoImpl<FollowGraph, Integer> implements FollowGraphDao {

	/**
	 * All three methods share this DAO, and it is created on the first call to any of them.
	 */
	Dao<FollowGraph, Integer> followGraphDao;

	public FollowGraphDaoImpl(Class<FollowGraph> dataClass) throws SQLException {
		super(dataClass);
		
	}

	public FollowGraphDaoImpl(ConnectionSource connectionSource,
			Class<FollowGraph> dataClass) throws SQLException {
		super(connectionSource, dataClass);
		
	}

	public FollowGraphDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<FollowGraph> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
		
	}

	@Override
	public boolean insertOrUpdate(Integer userCode, Integer focus_userCode) {
		try {
			GenericRawResults<String[]> rawResults = null;
			
			if(followGraphDao == null) {
				followGraphDao = DaoManager.createDao(connectionSource, FollowGraph.class);
			}  
			try {
				
				// Matches the pair with both ids quoted as strings; all three methods use the same
				// where clause.
				String sql ="select id  from followgraph where userCode='"+userCode+"' and focus_usercode='"+focus_userCode+"'";
				rawResults = followGraphDao.queryRaw(sql);
				List<String[]> results = rawResults.getResults();
				// When no row matches, a new record is inserted and stamped with the current time.
				if(results.size()==0){
					FollowGraph followGraph = new FollowGraph() ;
					followGraph.setUsercode(userCode);
					followGraph.setFocus_usercode(focus_userCode);
					followGraph.setCreatetime(Calendar.getInstance().getTimeInMillis());
					followGraphDao.createOrUpdate(followGraph);
				}else{
					Log.e("insertOrUpdate sql:", "更新");
					// When the pair exists, only createtime is rewritten, so a repeated follow
					// moves the timestamp forward without adding a row; every row matching the
					// pair is updated.
					followGraphDao.updateRaw("update followgraph set createtime='"+String.valueOf(Calendar.getInstance().getTimeInMillis())+"' where usercode='"+userCode+"' and focus_usercode='"+focus_userCode+"' ");
				}
				
			} finally {
				if (rawResults != null) {
					rawResults.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Returns true whether or not a SQLException was caught.
		return true;
	}

	@Override
	public boolean cancelFollow(Integer userCode, Integer focus_userCode) {
		try {
			if(followGraphDao == null) {
				followGraphDao = DaoManager.createDao(connectionSource, FollowGraph.class);
			}  
			// Deletes every row for the pair; deleting a pair that was never followed raises no
			// error.
			String sql ="delete from followgraph where userCode='"+userCode+"' and focus_usercode='"+focus_userCode+"'";
			followGraphDao.executeRaw(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Returns true in every case, including after a caught SQLException.
		return true;
	}

	@Override
	public boolean findFollowRecord(Integer userCode, Integer focus_userCode) {
		try {
			GenericRawResults<String[]> rawResults = null;
			if(followGraphDao == null) {
				followGraphDao = DaoManager.createDao(connectionSource, FollowGraph.class);
			}  
			try {
				String sql ="select id from followgraph  where userCode='"+userCode+"' and focus_usercode='"+focus_userCode+"'";
				Log.e("findStepRecord sql:", sql);
				rawResults = followGraphDao.queryRaw(sql);
				List<String[]> results = rawResults.getResults();
				
				// Returns true for one or more matching rows.
				if(results.size()==0){
					return false;
				}else{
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
		// Reached only after a caught SQLException, so a database error reads as no follow record.
		return false;
	}
	
	
}
