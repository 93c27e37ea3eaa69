package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

/**
 * DAO for follow links between two user codes, at most one link per ordered pair as kept by
 * insertOrUpdate.
 */
public interface FollowGraphDao extends Dao<FollowGraph, Integer>{

	
	/**
	 * 插入记录 或更新时间
	 * @param userCode
	 * @param focus_userCode
	 * @return
	 */
	public boolean insertOrUpdate(Integer userCode ,Integer focus_userCode );
	
	
	/**
	 * 取消时，删除关注记录
	 * @param userCode
	 * @param focus_userCode
	 * @return
	 */
	public boolean cancelFollow(Integer userCode ,Integer focus_userCode );
	
	/**
	 * 是否存在关注记录
	 * @param userCode
	 * @param focus_userCode
	 * @return
	 */
	public boolean findFollowRecord(Integer userCode ,Integer focus_userCode );
	
}
