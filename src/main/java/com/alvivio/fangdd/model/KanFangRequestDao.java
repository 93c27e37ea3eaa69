/*
 * DAO contract for KanFangRequest that adds two read-only listing queries to ORMLite's generic
 * CRUD.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface KanFangRequestDao extends Dao<KanFangRequest, Integer> {
	
	public List<KanFangRequest> getReqList(Integer userid);
	
	/**
	 * Returns at most pageNum rows newest first, optionally filtered by state and by position
	 * relative to create_time.
	 */
	public List<KanFangRequest> getReqList_forManager(long create_time,Integer pageNum,QUERY_DIRECT direct,String reqstate);
}
