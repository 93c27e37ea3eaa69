/*
 * Declares the ORMLite DAO for ActivityTalk, keyed by Integer id, with a distinct-user count and
 * batched talk queries per activity.
 */
package com.alvivio.fangdd.model;

import com.alvivio.fangdd.modelutil.QUERY_DIRECT;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface ActivityTalkDao extends Dao<ActivityTalk, Integer> {
    public Integer getUserNumByActivity(Integer activity_id);

	public List<ActivityTalk> getOntActivityTalks(Integer activity_id,
			int batchNum);

	public List<ActivityTalk> getBatchActivityTalks(Integer activity_id,
			int batchNum, String update_time, QUERY_DIRECT direct);

}
