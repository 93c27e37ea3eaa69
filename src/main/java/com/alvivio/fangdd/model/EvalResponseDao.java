/*
 * Declares the ORMLite DAO for EvalResponse, adding one paged query over the responses a given
 * user has written.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface EvalResponseDao extends Dao<EvalResponse, Integer> {

	public List<EvalResponse> getEvalResponse_forGuwen(Integer userindId,Integer pagenum,Long create_time,QUERY_DIRECT query_direct,String respstate);
	
}
