/*
 * Provides the DAO class named by EvalResponseDetail's daoClass and adds nothing to BaseDaoImpl;
 * each constructor only hands its arguments to the matching superclass constructor.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class EvalResponseDetailDaoImpl extends BaseDaoImpl<EvalResponseDetail, Integer> 
implements EvalResponseDetailDao{

	Dao<EvalResponseDetail, Integer> evalResponseDetailDao;

	/**
	 * When only the class is given, ORMLite requires setConnectionSource and initialize to be
	 * called before the DAO is used.
	 */
	public EvalResponseDetailDaoImpl(Class<EvalResponseDetail> dataClass) throws SQLException {
		super(dataClass);
		
	}

	public EvalResponseDetailDaoImpl(ConnectionSource connectionSource,
			Class<EvalResponseDetail> dataClass) throws SQLException {
		super(connectionSource, dataClass);
		
	}

	public EvalResponseDetailDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<EvalResponseDetail> tableConfig)
			throws SQLException {
		super(connectionSource, tableConfig);
		
	}
}
