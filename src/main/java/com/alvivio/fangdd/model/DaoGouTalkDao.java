/*
 * Declares the DAO for DaoGouTalk rows keyed by a Long id. It offers ORMLite's generic Dao
 * operations plus queries for the latest talk messages or talk users, and batched variants that
 * page with an updateTime string and a QUERY_DIRECT.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.DaogouTalkUser;
import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface DaoGouTalkDao extends Dao<DaoGouTalk, Long> {

    List<DaoGouTalk> getLastDaogouTalk(Integer daogouId, Integer for_userCode, int batchNum);
    List<DaogouTalkUser> findLastTalkUser(Integer daogou_usercode, String newcode, int batchNum);

    List<DaoGouTalk> getBatchDaogouTalk(Integer daogouId, Integer forusercode, int batchNum, String updateTime, QUERY_DIRECT direct);
    List<DaogouTalkUser> findBatchTalkUser(Integer daogou_usercode, String newcode, int batchNum, String updateTime, QUERY_DIRECT direct);
}
