/*
 * Declares the two reply queries for a post, by quan_id: the newest batch, and a batch older or
 * newer than a given time.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.modelutil.QuanReplyUtil;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface HouseQuanEvalDao extends Dao<HouseQuanEval, Integer>  {
	List<QuanReplyUtil> getNearlyQuanReplyUtil(int batchNum,Integer quan_id);
	
	List<QuanReplyUtil> getNextQuanReplyUtil(int batchNum,Integer quan_id,long update_time,QUERY_DIRECT direct);
}
