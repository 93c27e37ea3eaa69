/*
 * Declares an ORMLite DAO for EvalResponseDetail keyed by an integer id, with no added methods.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

public interface EvalResponseDetailDao extends Dao<EvalResponseDetail, Integer> {

	
}
