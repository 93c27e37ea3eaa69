/*
 * DAO for subject reports, adding a lookup by user and report id.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

public interface SubjectReportDao extends Dao<SubjectReport, Integer> {
	
	//获取课题报告
	public SubjectReport getSubReport(Integer userid,Integer reportid);
}
