/*
 * Declares the evaluation queries that DaogouEvalDaoImpl adds to ORMLite's Dao for DaogouEval
 * keyed by Integer: a good/bad tally and time-paged evaluation lists for one daogou_usercode.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.DaogouEval_CountUtil;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface DaogouEvalDao extends Dao<DaogouEval, Integer> {
    DaogouEval_CountUtil getEvalCount(Integer daogou_usercode);

    List<DaogouEval> getLastDaogouEval(Integer daogou_usercode,
                                                       int batchNum);

    List<DaogouEval> getBatchDaogouEval(Integer daogou_usercode, int batchNum,
                                        String update_time, QUERY_DIRECT direct, String eval);

}
