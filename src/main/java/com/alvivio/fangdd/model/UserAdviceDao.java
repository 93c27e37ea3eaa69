/*
 * DAO type for UserAdvice rows with no methods beyond ORMLite's Dao.
 */
package com.alvivio.fangdd.model;

import com.j256.ormlite.dao.Dao;

public interface UserAdviceDao extends Dao<UserAdvice, Integer> {
	
}
