/*
 * ORMLite DAO type for StepHouse, adding an insert-or-update by user and code and an existence
 * check.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

public interface StepHouseDao extends Dao<StepHouse, Integer> {
    boolean insertOrUpdate(Integer usercode, String newcode, Integer juli);
    boolean findStepRecord(Integer usercode,String newcode);
}
