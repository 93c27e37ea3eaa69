package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface HouseDaoGouDao extends Dao<HouseDaoGou, Integer> {
	/**
	 * Counts the evaluations of the given consultant at the building code.
	 */
	public Integer countEval(Integer usercode, String newcode);

	/**
	 * 通过楼盘编码查询导购记录
	 * @param newcode
	 * @return
	 */
	public List<HouseDaoGou> findHouseDaogouByNewcode(String newcode);
}
