/*
 * Concrete DAO for UserAdvice that only forwards its three constructors to BaseDaoImpl, so every
 * operation is the stock ORMLite behaviour.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class UserAdviceDaoImpl extends BaseDaoImpl<UserAdvice, Integer> implements UserAdviceDao {

	Dao<UserAdvice, Integer> userAdviceDao;
	
	/**
	 * This form has no connection source, so one must be set and the DAO initialised before use.
	 */
	public UserAdviceDaoImpl(Class<UserAdvice> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public UserAdviceDaoImpl(ConnectionSource connectionSource, Class<UserAdvice> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public UserAdviceDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<UserAdvice> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
	
	

}
