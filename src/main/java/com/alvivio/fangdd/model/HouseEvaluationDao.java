/*
 * Declares the DAO for HouseEvaluation rows keyed by Integer, adding a create method, a count per
 * house code and paged reads of KoubeiTieZhi posts. Posts can be read by newcode, by userid, or
 * through a second newcode variant. Each has a first-batch method and a next-batch method that
 * takes a start value and a QUERY_DIRECT.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.entity.KoubeiTieZhi;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.alvivio.fangdd.modelutil.TieZhiUtil;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface HouseEvaluationDao extends Dao<HouseEvaluation, Integer>{

	
	public void createHouseEval(HouseEvaluation houseevaluation);
	public Integer getKoubeiNum(String newcode);
	
	public List<KoubeiTieZhi> getNearlyKoubeiTie(int num,String newcode);
	public List<KoubeiTieZhi> getNextBatchKoubeiTie(int num,String newcode,long start,QUERY_DIRECT queryDirect);

	
	public List<KoubeiTieZhi> getNearlyKoubeiTie_byUserid(int num,int userid);
	public List<KoubeiTieZhi> getNextBatchKoubeiTie_byUserid(int num,int userid,long start,QUERY_DIRECT queryDirect);
	
	public List<KoubeiTieZhi> getNearlyKoubeiTie2(int num,String newcode);
	public List<KoubeiTieZhi> getNextBatchKoubeiTie2(int num,String newcode,long start,QUERY_DIRECT queryDirect);
	
	/**
	 * 获取帖子的附加信息
	 * @param id 帖子id
	 */
	public TieZhiUtil getTieZhiUtil(Integer id);
}
