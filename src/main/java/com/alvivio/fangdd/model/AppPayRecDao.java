/*
 * Declares the payment-record DAO over AppPayRec: a check whether a document may be rewarded, and
 * paged record histories, general and advisor.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface AppPayRecDao extends Dao<AppPayRec, Long> {
    public boolean isDasangOK(String doctype,String docid,Integer userid);//判断是否可以打赏

	// 道具历史记录（一般）
	public List<AppPayRec> getPayRecByBatch(Integer userid, Integer startIndex, int batchNum);

	// 道具历史记录（顾问）
	public List<AppPayRec> getPayRecByBatch_Guwen(Integer userid, Integer startIndex, int batchNum);

}
