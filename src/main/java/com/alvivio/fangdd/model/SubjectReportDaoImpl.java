/*
 * Implements SubjectReportDao on top of ORMLite's BaseDaoImpl. getSubReport creates a second DAO
 * through DaoManager on first use, keeps it in the subjectReportDao field, and reads through that
 * DAO.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class SubjectReportDaoImpl extends  BaseDaoImpl<SubjectReport, Integer> implements SubjectReportDao{

	Dao<SubjectReport, Integer> subjectReportDao;
	
	public SubjectReportDaoImpl(Class<SubjectReport> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public SubjectReportDaoImpl(ConnectionSource connectionSource, Class<SubjectReport> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public SubjectReportDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<SubjectReport> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
	
	
	/**
	 * The report is looked up by its primary key reportid alone. Null is returned both when no row
	 * has that id and when an SQLException is caught and printed.
	 */
	@Override
	public SubjectReport getSubReport(Integer userid, Integer reportid) {
		SubjectReport report = null;
		try {
			if(subjectReportDao == null){
				subjectReportDao = DaoManager.createDao(connectionSource, SubjectReport.class);
			}
			try {
				report = subjectReportDao.queryForId(reportid);
			} finally{
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return report;
	}

}
