/*
 * ORMLite DAO type for StepActivities, adding a check for a user's record in an activity.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

public interface StepActivitiesDao extends Dao<StepActivities, Integer> {
    boolean findStepRecord(Integer usercode,Integer activity_id);
}
