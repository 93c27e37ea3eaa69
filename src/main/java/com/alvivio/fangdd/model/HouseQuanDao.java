/*
 * Declares the ORMLite DAO for HouseQuan, keyed by Integer id to match its generated id. It adds
 * queries that return QuanUtil lists by newcode or by userid, each limited by a page size and
 * paged by a long dateLogo with a QUERY_DIRECT direction.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.modelutil.QuanUtil;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface HouseQuanDao extends Dao<HouseQuan, Integer>{

	public QuanUtil getQuanUtil(Integer id);
	public List<QuanUtil> getNearlyQuan(
			final int pageSize,
			final String newcode);

	public List<QuanUtil> getNearlyQuan_byUserid(
			final int pageSize,
			final int userId);

	public List<QuanUtil> getNextBatchQuan(
			final int pagesize,
			final String newcode,
			final long dateLogo,
			final QUERY_DIRECT direct);

	public List<QuanUtil> getNextBatchQuan_byUserid(
			final int pagesize,
			final int userId,
			final long dateLogo,
			final QUERY_DIRECT direct);
}
